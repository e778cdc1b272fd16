/*
 * Keeps a player's puzzle progress and counters for four difficulty folders and turns them into
 * statistics. load builds one record per level from the asset files under levels/<folder>, naming
 * levels "1" to "n" by their position in the asset listing, then overlays saved progress from
 * data.txt; save writes the same layout back, and reset zeroes progress before saving. Each record
 * is a long[5] of ideal count, stars, best, total time and time solved, as loadField hands them to
 * a Field. info stays null until load runs, so every method that reads it needs load first.
 */
package com.zenranix.vincent.offlinegames;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import com.zenranix.vincent.offlinegames.Levels.Field.Field;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.HashMap;

public class MyApplication extends Application {

    /**
     * Folder, then level name ("1", "2", ...), then the five-slot record; slot 0 comes from the
     * level asset and slots 1 to 4 come from data.txt.
     */
    private HashMap<String, HashMap<String, long[]>> info;
    /**
     * This order fixes how save writes blocks and how the statistics loops walk the folders; the
     * same strings key info and colors.
     */
    private String[] folders = {"beginner", "intermediate", "advanced", "expert"};
    /**
     * Three colors per folder, read by index as main (0), background (1) and button (2) at the end
     * of the class.
     */
    private HashMap<String, Integer[]> colors;
    private int hints_available;
    private int moves;
    private int help_used;
    private long ad_time;

    @Override
    public void onCreate() {
        super.onCreate();

        // Epoch milliseconds at process start; setAdTime replaces it later.
        ad_time = Calendar.getInstance().getTime().getTime();

        MobileAds.initialize(this);

        colors = new HashMap<>();
        colors.put("beginner", new Integer[]{Color.parseColor("#0288D1"), Color.parseColor("#60CAF9"), Color.parseColor("#FFB300")});
        colors.put("intermediate", new Integer[]{Color.parseColor("#388E3C"), Color.parseColor("#81C784"), Color.parseColor("#FF5722")});
        colors.put("advanced", new Integer[]{Color.parseColor("#FFA000"), Color.parseColor("#FFC54F"), Color.parseColor("#03A9F4")});
        colors.put("expert", new Integer[]{Color.parseColor("#D32F2F"), Color.parseColor("#FF7D55"), Color.parseColor("#4CAF50")});

        // Defaults until load reads data.txt; they stay if that file does not exist yet.
        hints_available = 10;
        moves = 0;
        help_used = 0;
    }

    public void setAdTime(long ad_time) {
        this.ad_time = ad_time;
    }

    public long getAdTime() {
        return ad_time;
    }

    public void reset() {
        for (String folder : folders) {
            for (String name : info.get(folder).keySet()) {
                // Slot 0, the ideal count read from assets, is kept; all saved progress is zeroed.
                info.get(folder).put(name, new long[]{info.get(folder).get(name)[0], 0, 0, 0, 0});
            }
        }
        hints_available = 10;
        moves = 0;
        help_used = 0;
        // Saving at once makes data.txt match the reset state.
        save();
    }

    /**
     * Only a first line of exactly "1" counts as rated; a missing or empty file gives false.
     */
    public boolean rated() {
        try {

            FileInputStream fis = this.getApplicationContext().openFileInput("rated.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line = bufferedReader.readLine();
            bufferedReader.close();

            // A first line that is not an integer makes parseInt throw NumberFormatException,
            // which the IOException handler below does not catch.
            if (line != null && Integer.parseInt(line) == 1) {
                return true;
            }
            else {
                return false;
            }

        }

        catch (IOException e) {
            return false;
        }
    }

    public void setRated(boolean rated) {
        try {

            String filename = "rated.txt";
            FileOutputStream outputStream;

            outputStream = this.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            // MODE_PRIVATE replaces the file, so it always holds a single line.
            outputStreamWriter.write(rated ? "1\n" : "0\n");

            outputStreamWriter.close();
            outputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {

        // Rebuilt on each call, so any in-memory progress not yet saved is dropped.
        info = new HashMap<>();

        for (String folder : folders) {

            info.put(folder, new HashMap<String, long[]>());

            String path = "levels/" + folder;

            // If listing fails the array stays empty and the folder gets no levels.
            String[] files = new String[0];
            try {
                files = getAssets().list(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < files.length; i++)  {

                String file_name = files[i];
                String file_path = path + "/" + file_name;
                // The level name is its 1-based position in the listing, not the file name;
                // loadField maps it back the same way, so both depend on the same listing order.
                String name = (i + 1) + "";

                try {

                    InputStream file = getAssets().open(file_path);

                    BufferedReader reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));

                    // Skips the columns and rows lines (the order loadField reads them in) to
                    // reach the ideal count on the third line.
                    reader.readLine();
                    reader.readLine();

                    int ideal_count = Integer.parseInt(reader.readLine());

                    try {
                        reader.close();
                        file.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Progress slots start at zero and are filled from data.txt below.
                    info.get(folder).put(name, new long[]{ideal_count, 0 ,0 ,0, 0});

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {

            // A missing data.txt throws here, and the catch below leaves the onCreate counters in
            // place, including 10 hints.
            FileInputStream fis = this.getApplicationContext().openFileInput("data.txt");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            line = bufferedReader.readLine();
            if (line != null) {
                moves = Integer.parseInt(line.trim());
                // Once a first line exists, the two header lines after it must exist too, because
                // trim on a null line throws.
                help_used = Integer.parseInt(bufferedReader.readLine().trim());
                hints_available = Integer.parseInt(bufferedReader.readLine().trim());
                line = bufferedReader.readLine();
                // Each remaining block is six lines: folder, name, stars, best, total time, time
                // solved.
                while(line != null) {
                    String folder = line.trim();
                    String name = bufferedReader.readLine().trim();

                    // The folder and name must match a record built from the assets above;
                    // otherwise info_folder or arr is null.
                    HashMap<String, long[]> info_folder = info.get(folder);
                    long[] arr = info_folder.get(name);
                    // Example: the block "beginner", "3", "2", "14", "60000", "45000" gives
                    // beginner level 3 stars 2, best 14, total time 60000 and time solved 45000.
                    arr[1] = Integer.parseInt(bufferedReader.readLine().trim());
                    arr[2] = Integer.parseInt(bufferedReader.readLine().trim());
                    arr[3] = Long.parseLong(bufferedReader.readLine().trim());
                    arr[4] = Long.parseLong(bufferedReader.readLine().trim());
                    line = bufferedReader.readLine();
                    System.out.println(arr[0]);
                }
            }
            else {
                // An empty data.txt sets hints to 0, unlike the 10 that onCreate sets.
                moves = 0;
                help_used = 0;
                hints_available = 0;
            }

            isr.close();
            fis.close();
            bufferedReader.close();

        }

        catch(IOException e) {
            e.printStackTrace();
        }

    }

    public Field loadField(String folder, String name) {

        String path = "levels/" + folder;

        String[] files = new String[0];
        try {
            files = getAssets().list(path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Field field;

        // Name "1" maps to files[0], matching how load numbered the levels.
        String file_path = path + "/" + files[Integer.parseInt(name) - 1];
        System.out.println(file_path);

        try {

            InputStream file = getAssets().open(file_path);

            BufferedReader reader = new BufferedReader(new InputStreamReader(file, "UTF-8"));

            // The header holds columns, rows, ideal count, solution count and rotation, one per
            // line.
            int columns = Integer.parseInt(reader.readLine());
            int rows = Integer.parseInt(reader.readLine());
            int ideal_count = Integer.parseInt(reader.readLine());
            int count_solutions = Integer.parseInt(reader.readLine());
            int rotation = Integer.parseInt(reader.readLine());

            // Rows are passed before columns, though the file lists columns first.
            field = new Field(rows, columns, name, rotation);

            // Each add keeps reading from where the reader stopped, so goal, blocks and solutions
            // must be read in this order.
            field.addGoal(reader);
            field.addBlocks(reader);
            field.addSolutions(reader, count_solutions);

            try {
                reader.close();
                file.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            field.setIdealCount(ideal_count);

            // The record must already exist from load; saved progress is copied into the field,
            // with stars and best narrowed to int.
            long[] i = info.get(folder).get(name);

            field.setStars((int) i[1]);
            field.setBest((int) i[2]);
            field.setTime(i[3]);
            field.setTimeSolved(i[4]);

        } catch (IOException e) {
            e.printStackTrace();
            // Callers get null when the asset can't be read.
            field = null;
        }

        return field;
    }

    public void save() {

        try {

            String filename = "data.txt";
            FileOutputStream outputStream;

            outputStream = this.openFileOutput(filename, Context.MODE_PRIVATE);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);

            outputStreamWriter.write(moves + "\n");
            outputStreamWriter.write(help_used + "\n");
            outputStreamWriter.write(hints_available + "\n");

            for (String folder : folders) {

                HashMap<String, long[]> info_dificulty = info.get(folder);
                // Keys are rebuilt as "1" to size, the same numbering load uses, so a folder of 12
                // levels writes blocks "1" to "12" in order.
                for (int i = 0; i < info_dificulty.size(); i++) {
                    long[] arr = info_dificulty.get("" + (i + 1));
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

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getHints() {
        return hints_available;
    }

    public void hintUsed() {
        // Changes memory only; like addHints and nextMove, the new counts reach data.txt only when
        // save runs.
        hints_available--;
        help_used++;
    }

    public void addHints(int hints) {
        hints_available += hints;
    }

    public String getMoves() {
        return String.valueOf(moves);
    }
    public String getHelpUsed() {
        return String.valueOf(help_used);
    }

    public int getSolved() {
        int solved = 0;
        for (String folder : folders) {
            for (long[] i : info.get(folder).values()) {
                // A level counts as solved when its best (slot 2) is nonzero.
                if (i[2] != 0) solved++;
            }
        }
        return solved;
    }

    public int getDays() {
        int days = 0;
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo("com.zenranix.offlinegames", 0);

            //Get the install time from the PackageInfo
            days = (int) ((System.currentTimeMillis() - packageInfo.firstInstallTime)/86400000);

        } catch (PackageManager.NameNotFoundException e) {
        }


        return days;
    }

    public String getSolvedString() {
        int solved = 0;
        int size = 0;
        for (String folder : folders) {
            for (long[] i : info.get(folder).values()) {
                size++;
                if (i[2] != 0) solved++;
            }
        }
        // Counts every loaded level as the total, for example "7 / 40".
        return solved + " / " + size;
    }

    public String getStars() {
        int stars = 0;
        for (String folder : folders) {
            for (long[] i : info.get(folder).values()) {
                stars += i[1];
            }
        }
        return String.valueOf(stars);
    }

    public String getTime() {
        long time = 0;

        for (String folder : folders) {
            for (long[] i : info.get(folder).values()) {
                time += i[3];
            }
        }

        // Slot 3 totals are milliseconds; 7,500,000 ms becomes 125 minutes, returned as "2 h, 5
        // min", while 45 minutes gives "45 min".
        time /= 60000;

        if (time < 60) {
            return String.valueOf(time % 60) + " min";
        }
        return String.valueOf(time / 60) + " h, " + String.valueOf(time % 60) + " min";
    }

    public String getAverageTime() {
        long time = 0;
        int solved = 0;
        for (String folder : folders) {
            for (long[] i : info.get(folder).values()) {
                time += i[4];
                if (i[2] != 0) solved++;
            }
        }

        time /= 1000;

        if (solved != 0) {
            // With no solved levels the summed seconds are returned undivided. Example: 90000 and
            // 30000 ms over two solved levels gives 120 s / 2 = 60, so "1 min, 0 sec".
            time /= solved;
        }

        if (time < 60) {
            return String.valueOf(time % 60) + " sec";
        }
        return String.valueOf(time / 60) + " min, " + String.valueOf(time % 60) + " sec";
    }

    public String getBestTime() {
        long best = 0;

        for (String folder : folders) {
            for (long[] i : info.get(folder).values()) {

                // Zero counts as unset, so this keeps the smallest nonzero time solved; if none is
                // set the result is "0 sec".
                if (((best == 0 || i[4] < best) && i[4] != 0)) {
                    best = i[4];
                }
            }
        }

        best /= 1000;

        if (best < 60) {
            return String.valueOf(best % 60) + " sec";
        }
        return String.valueOf(best / 60) + " min, " + String.valueOf(best % 60) + " sec";
    }

    public void nextMove() {
        moves++;
    }

    public HashMap<String, HashMap<String, long[]>> getInfo() { return info; }

    public String[] getFolders() {
        return folders;
    }

    public Integer getMainColor(String folder) {
        // folder must be one of the four keys set in onCreate; any other folder makes colors.get
        // return null and the indexing throw.
        return colors.get(folder)[0];
    }

    public Integer getBackgroundColor(String folder) {
        return colors.get(folder)[1];
    }

    public Integer getButtonColor(String folder) {
        return colors.get(folder)[2];
    }
}
