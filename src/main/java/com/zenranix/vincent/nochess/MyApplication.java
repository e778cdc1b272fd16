/*
 * Holds the game's shared state for all screens: per-level progress records, parsed level Field
 * objects, per-difficulty colours and three global counters. load() builds the progress records
 * from the level assets under levels/<folder>. It then overlays the saved values from the private
 * file data.txt. loadProgressBar() instead parses every level into Field objects and applies
 * data.txt to them. save() writes the counters and progress records back to data.txt and then
 * empties the Field map, so the screens call loadProgressBar() again on restart. Levels are named
 * by their 1-based position in the asset listing, and that naming links the assets, both maps and
 * the saved file.
 */
package com.zenranix.vincent.nochess;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.zenranix.vincent.offlinegames.Levels.Field.Field;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MyApplication extends Application
{
    // per level: {ideal count, stars, best, time, time solved}
    private HashMap<String, HashMap<String, long[]>> info;
    /**
     * Parsed levels by folder and level name; filled by loadProgressBar() and emptied by every
     * save(), so it stays empty until the next parse.
     */
    private HashMap<String, HashMap<String, Field>> fields;
    /**
     * Three colours per folder, read by index: 0 main, 1 background, 2 button.
     */
    private HashMap<String, Integer[]> colors;
    /**
     * Fixed difficulty order; it sets the order of loading, of saving, of the statistics and of
     * the next-level search in StartActivity.
     */
    private String[] folders;
    /**
     * Global counters kept in the first three lines of data.txt, in the order moves, help_used,
     * hints_available.
     */
    private int moves;
    private int help_used;
    private int hints_available;

    public MyApplication()
    {
        // The two level maps exist from construction; colours and counters are only set in
        // onCreate().
        fields = new HashMap<>();
        info = new HashMap<>();
        folders = new String[] {"beginner","intermediate","advanced","expert"};
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        colors = new HashMap<>();
        colors.put("beginner", new Integer[] {Color.parseColor("#03A9F4"), Color.parseColor("#81D4FA"), Color.parseColor("#FFC107")});
        colors.put("intermediate", new Integer[] {Color.parseColor("#8BC34A"), Color.parseColor("#C5E1A5"), Color.parseColor("#FF9800")});
        colors.put("advanced", new Integer[] {Color.parseColor("#FFC107"), Color.parseColor("#FFE082"), Color.parseColor("#03A9F4")});
        colors.put("expert", new Integer[] {Color.parseColor("#FF5722"), Color.parseColor("#FFAB91"), Color.parseColor("#8BC34A")});
        // Starting values; load() replaces them when data.txt has content and leaves them when the
        // file cannot be opened.
        hints_available = 10;
        moves = 0;
        help_used = 0;
    }

    /**
     * Keeps the ideal count read from assets and zeroes stars, best, time and time solved.
     * Iterates the folders in info, which save() leaves in place.
     */
    public void reset()
    {
        for(String folder: info.keySet())
        {
            for(String name: info.get(folder).keySet())
            {
                info.get(folder).put(name, new long[]{info.get(folder).get(name)[0], 0, 0, 0, 0});
            }
        }
        hints_available = 10;
        moves = 0;
        help_used = 0;
        // save() also empties the Field map, so Field objects parsed earlier must be rebuilt with
        // loadProgressBar() before use.
        save();
    }

    public void load()
    {
        // Each folder's record map is rebuilt from scratch, so records from an earlier load are
        // dropped before data.txt is read again.
        for(String folder: folders)
        {
            info.put(folder, new HashMap<String, long[]>());
            String path = "levels/" + folder;
            String[] list = new String[]{};
            try
            {
                list = this.getAssets().list(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            for (int i = 0; i < list.length; i++)
            {
                String file_name = list[i];
                String file_path = path + "/" + file_name;
                // Names come from position, not file name: the third entry listed becomes "3", so
                // renaming or reordering asset files changes which saved record a level gets.
                String name = (i + 1) + "";
                try
                {
                    InputStream file = this.getAssets().open(file_path);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));
                    // The first two lines hold columns and rows (see loadField()); the third is
                    // the ideal count.
                    reader.readLine();
                    reader.readLine();
                    int ideal_count = Integer.parseInt(reader.readLine());
                    try
                    {
                        reader.close();
                        file.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Progress starts at zero and is overwritten below if data.txt has a record
                    // for this level.
                    info.get(folder).put(name, new long[] {ideal_count, 0, 0, 0, 0});
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        FileInputStream file;
        try
        {
            // If data.txt does not exist yet the open throws, the catch below runs, and the
            // counters keep their onCreate() values, for example ten hints.
            file = getApplicationContext().openFileInput("data.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(file);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            // data.txt layout: three counter lines, then one six-line record per level holding
            // folder, name, stars, best, time and time solved.
            if(line != null)
            {
                moves = Integer.parseInt(line.trim());
                help_used = Integer.parseInt(bufferedReader.readLine().trim());
                hints_available = Integer.parseInt(bufferedReader.readLine().trim());
                line = bufferedReader.readLine();
                while(line != null)
                {
                    String folder = line.trim();
                    String name = bufferedReader.readLine().trim();
                    HashMap<String, long[]> info_folder = info.get(folder);
                    // A record for a folder or level not in the assets is read into a spare array
                    // and dropped.
                    long[] arr = info_folder == null || !info_folder.containsKey(name) ? new long[5] : info_folder.get(name);
                    // Stars and best are parsed as int and widened into the long array; only the
                    // two time values are parsed as long.
                    arr[1] = Integer.parseInt(bufferedReader.readLine().trim());
                    arr[2] = Integer.parseInt(bufferedReader.readLine().trim());
                    arr[3] = Long.parseLong(bufferedReader.readLine().trim());
                    arr[4] = Long.parseLong(bufferedReader.readLine().trim());
                    line = bufferedReader.readLine();
                    System.out.println(arr[0]);
                }
            }
            else
            {
                // An empty file sets all three counters to zero, hints included, while a missing
                // file leaves the starting ten hints.
                moves = 0;
                help_used = 0;
                hints_available = 0;
            }
            inputStreamReader.close();
            file.close();
            bufferedReader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses one level and attaches its progress from info, which load() must have filled for this
     * folder and name. The name is a 1-based index into the folder's asset listing, so "1" opens
     * list[0]. Returns null if the asset cannot be opened.
     */
    public Field loadField(final String folder, final String name)
    {
        Field field = null;
        String path = "levels/" + folder;
        String[] list = new String[]{};
        try
        {
            list = this.getAssets().list(path);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        String file_path = path + "/" + list[Integer.parseInt(name) - 1];
        System.out.println(file_path);
        try
        {
            InputStream file = this.getAssets().open(file_path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));

            // Header order in the file is columns, rows, ideal count, solution count, rotation;
            // the Field constructor takes rows before columns.
            int columns = Integer.parseInt(reader.readLine());
            int rows = Integer.parseInt(reader.readLine());
            int ideal_count = Integer.parseInt(reader.readLine());
            int count_solutions = Integer.parseInt(reader.readLine());
            int rotation = Integer.parseInt(reader.readLine());
            field = new Field(rows, columns, name, rotation);
            // Goal, blocks and solutions are read from one reader in file order, so these three
            // calls must keep this sequence.
            field.addGoal(reader);
            field.addBlocks(reader);
            field.addSolutions(reader, count_solutions);
            try
            {
                reader.close();
                file.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            field.setIdealCount(ideal_count);
            // Progress comes from the records built by load(), not from data.txt directly.
            long[] stats = info.get(folder).get(name);
            field.setStars((int) stats[1]);
            field.setBest((int) stats[2]);
            field.setTime(stats[3]);
            field.setTimeSolved(stats[4]);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * Parses every level into fields, reading goals and blocks on the calling thread and solutions
     * on a thread pool. It waits for the pool, then applies the data.txt records to the Field
     * objects, leaving info untouched. When progress is non-null it then shows 100% and runs the
     * callback on the calling thread. With null arguments, as the activities pass on restart, only
     * the loading happens.
     */
    public void loadProgressBar(TextView progress, Runnable run)
    {
        int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        final BlockingQueue<Runnable> mDecodeWorkQueue;
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        final ThreadPoolExecutor mDecodeThreadPool;
        // Core and maximum size are both the processor count and the queue is unbounded, so at
        // most one task per core runs and the rest wait in the queue.
        mDecodeThreadPool = new ThreadPoolExecutor(NUMBER_OF_CORES, NUMBER_OF_CORES,1, TimeUnit.SECONDS, mDecodeWorkQueue);

        for(String folder: folders)
        {
            fields.put(folder, new HashMap<String, Field>());
            String path = "levels/" + folder;
            String[] list = new String[]{};
            try
            {
                list = this.getAssets().list(path);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }


            for (int i = 0; i < list.length; i++)
            {
                String file_name = list[i];
                String file_path = path + "/" + file_name;
                String name = (i + 1) + "";
                try {
                    InputStream file = this.getAssets().open(file_path);
                    BufferedReader reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));

                    final int columns = Integer.parseInt(reader.readLine());
                    final int rows = Integer.parseInt(reader.readLine());
                    final int ideal_count = Integer.parseInt(reader.readLine());
                    final int count_solutions = Integer.parseInt(reader.readLine());
                    final int rotation = Integer.parseInt(reader.readLine());
                    // The values the task uses are final so the anonymous Runnable can capture
                    // them.
                    final Field field = new Field(rows, columns, name, rotation);
                    field.addGoal(reader);
                    field.addBlocks(reader);
                    // Each task owns its reader and stream and closes them itself, since the loop
                    // has already moved on to the next file.
                    Runnable r = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            field.addSolutions(reader, count_solutions);
                            try
                            {
                                reader.close();
                                file.close();
                            }
                            catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    };

                    // The field is stored at once; its solutions are complete when this method
                    // returns.
                    mDecodeThreadPool.execute(r);
                    field.setIdealCount(ideal_count);
                    fields.get(folder).put(field.getName(), field);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        // Lets queued tasks finish but accepts no more, and waits for them.
        mDecodeThreadPool.shutdown();
        try
        {
            // Long.MAX_VALUE milliseconds makes this an unbounded wait; an interrupt ends it early
            // and the data.txt step runs anyway.
            mDecodeThreadPool.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        FileInputStream file;
        try {
            file = getApplicationContext().openFileInput("data.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(file);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            // Same data.txt layout as in load(), but the values go into the Field objects only.
            if(line != null)
            {
                moves = Integer.parseInt(line.trim());
                help_used = Integer.parseInt(bufferedReader.readLine().trim());
                hints_available = Integer.parseInt(bufferedReader.readLine().trim());
                line = bufferedReader.readLine();
                while(line != null)
                {
                    String folder = line.trim();
                    String name = bufferedReader.readLine().trim();
                    // Records for levels that no longer exist are skipped, value lines included.
                    if(fields.containsKey(folder) && fields.get(folder).containsKey(name))
                    {
                        Field field = fields.get(folder).get(name);
                        field.setStars(Integer.parseInt(bufferedReader.readLine().trim()));
                        field.setBest(Integer.parseInt(bufferedReader.readLine().trim()));
                        field.setTime(Long.parseLong(bufferedReader.readLine().trim()));
                        field.setTimeSolved(Long.parseLong(bufferedReader.readLine().trim()));
                    }
                    else
                    {
                        for(int k = 0; k < 4; k++) bufferedReader.readLine();
                    }
                    line = bufferedReader.readLine();
                }
            }
            else
            {
                // As in load(), an empty file sets all three counters to zero.
                moves = 0;
                help_used = 0;
                hints_available = 0;
            }
            inputStreamReader.close();
            file.close();
            bufferedReader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        if(progress != null)
        {
            // Runs after the pool tasks complete.
            progress.setText(getResources().getString(R.string.loading) + " 100%");
            run.run();
        }
    }

    /**
     * Writes the counters, then every record in info folder by folder; Field objects are not read,
     * so their progress reaches the file only through info.
     */
    public void save()
    {
        String filename = "data.txt";
        try
        {
            FileOutputStream outputStream = openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(moves + "\n");
            outputStreamWriter.write(help_used + "\n");
            outputStreamWriter.write(hints_available + "\n");
            for(String folder: folders)
            {
                HashMap<String, long[]> info_dificulty = info.get(folder);
                // Looks levels up as "1" to size, matching the names load() assigns; a folder with
                // 12 records writes names 1 through 12 in numeric order.
                for(int i=0;i<info_dificulty.size();i++)
                {
                    long[] arr = info_dificulty.get((i + 1) + "");
                    outputStreamWriter.write(folder + "\n");
                    outputStreamWriter.write((i + 1) + "\n");
                    outputStreamWriter.write(arr[1] + "\n");
                    outputStreamWriter.write(arr[2] + "\n");
                    outputStreamWriter.write(arr[3] + "\n");
                    outputStreamWriter.write(arr[4] + "\n");
                }
            }
            outputStreamWriter.close();
            outputStream.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs even when writing failed; fields then stays empty until loadProgressBar() runs
        // again, which the activities do in onRestart().
        fields.clear();
    }

    public int getHints()
    {
        return hints_available;
    }

    /**
     * Moves one hint from the available count to the used count.
     */
    public void hintUsed()
    {
        hints_available--;
        help_used++;
    }

    public void addHints(int hints)
    {
        hints_available += hints;
    }

    public String getMoves()
    {
        return String.valueOf(moves);
    }

    public String getHelpUsed()
    {
        return String.valueOf(help_used);
    }

    /**
     * A level counts as solved when its best value (index 2) is non-zero; 3 solved out of 40
     * records gives "3 / 40".
     */
    public String getSolved()
    {
        int solved = 0;
        int size = 0;
        for(String folder: folders)
        {
            for (long[] arr : info.get(folder).values())
            {
                size ++;
                if(arr[2] != 0) solved ++;
            }
        }
        return solved + " / " + size;
    }

    /**
     * Sums the star values (index 1) over every level of every folder.
     */
    public String getStars()
    {
        int stars = 0;
        for(String folder: folders)
        {
            for (long[] arr : info.get(folder).values())
            {
                stars += arr[1];
            }
        }
        return String.valueOf(stars);
    }

    /**
     * Totals the time values (index 3) in milliseconds, cut to whole minutes; 7,500,000 ms is 125
     * min and shows as "2 h, 5 min", while 59 min shows as "59 min".
     */
    public String getTime()
    {
        long time = 0;
        for(String folder: folders)
        {
            for (long[] arr : info.get(folder).values())
            {
               time += arr[3];
            }
        }
        time /= 60 * 1000;

        return time < 60 ? String.valueOf(time % 60) + " min": String.valueOf(time / 60) + " h, " + String.valueOf(time % 60) + " min";
    }

    /**
     * Sums time solved (index 4), turns it into whole seconds, then divides by the number of
     * solved levels. 300,000 ms over 4 solved levels gives 75 s, shown as "1 min, 15 sec". With no
     * solved level the division is skipped.
     */
    public String getAverageTime()
    {
        long time = 0;
        int solved = 0;

        for(String folder: folders)
        {
            for (long[] arr : info.get(folder).values())
            {
                time += arr[4];
                if(arr[2] != 0) solved ++;
            }
        }
        time /= 1000;
        if(solved != 0) time /= solved;

        return time < 60 ? String.valueOf(time % 60) + " sec": String.valueOf(time / 60) + " min, " + String.valueOf(time % 60) + " sec";
    }

    /**
     * Gives the shortest time solved in whole seconds; 95,400 ms becomes 95 s and shows as "1 min,
     * 35 sec".
     */
    public String getBestTime()
    {
        long best = 0;

        for(String folder: folders)
        {
            for (long[] arr : info.get(folder).values())
            {
                // Zero means unsolved and is passed over, so with no solved level best stays 0 and
                // shows "0 sec".
                if(best == 0 || arr[4] < best) if(arr[4] != 0) best = arr[4];
            }
        }
        best /= 1000;

        return best < 60 ? String.valueOf(best % 60) + " sec": String.valueOf(best / 60) + " min, " + String.valueOf(best % 60) + " sec";
    }

    public void nextMove()
    {
        moves++;
    }

    /**
     * Returns the live map, so changes callers make to records are what save() writes.
     */
    public HashMap<String, HashMap<String, long[]>> getInfo()
    {
        return info;
    }

    /**
     * Also the live map; it is empty after any save() until loadProgressBar() runs.
     */
    public HashMap<String, HashMap<String, Field>> getFields()
    {
        return fields;
    }

    public String[] getFolders()
    {
        return folders;
    }

    /**
     * Index 0 of the folder's colour triple; only the four folder names set in onCreate() have
     * entries.
     */
    public Integer getMainColor(String folder)
    {
        return colors.get(folder)[0];
    }

    public Integer getBackgroundColor(String folder)
    {
        return colors.get(folder)[1];
    }

    public Integer getButtonColor(String folder)
    {
        return colors.get(folder)[2];
    }
}
