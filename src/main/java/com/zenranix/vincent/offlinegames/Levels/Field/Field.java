/*
 * Models one puzzle level: a grid of rows by columns cells, its blocks, a goal, the current
 * rotation, and the move count, best, stars and times. A level is read from text by addBlocks,
 * addGoal and addSolutions; addSolutions sizes its arrays by the block count, so addBlocks must
 * come first. save pushes every block centre and the edge rotation, and reset pops them in step
 * with count. Solutions are matched by comparing half-rounded block centres and the rotation with
 * stored steps.
 */
package com.zenranix.vincent.offlinegames.Levels.Field;

import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

public class Field implements Serializable {

    private int rows;
    private int columns;
    private RelativeLayout layout;
    private RelativeLayout edge;
    private ArrayList<Block> blocks = new ArrayList<>();
    /**
     * For each solution, step and block, an {x, y} centre; each solution has two step slots.
     */
    private ArrayList<Float[][][]> solutions_blocks = new ArrayList<>();
    /**
     * For each solution, the rotation expected at each of its two steps.
     */
    private ArrayList<Integer[]> solutions_turns = new ArrayList<>();
    /**
     * One rotation per save call, kept in step with the blocks' histories.
     */
    private ArrayList<Float> last_rotations = new ArrayList<>();
    private int ideal_count = 0;
    private int block_width;
    private int block_height;
    /**
     * Moves made; reset and getLastRotation use it as an index into the history.
     */
    private int count = 0;
    private Goal goal;
    private float rotation;
    private String name;
    private int best = 0;
    private int stars = 0;
    private long time = 0;
    private long time_solved = 0;

    public Field(int rows, int columns, String name, int rotation) {
        this.rotation = rotation;
        this.rows = rows;
        this.columns = columns;
        this.name = name;
    }

    /**
     * Both cell sizes come from the same pixel width: 400 pixels with 4 columns and 8 rows gives
     * 100×50-pixel cells.
     */
    public void setWidth(int width) {
        this.block_width = width / columns;
        this.block_height = width / rows;
    }

    /**
     * Must run before setRotation or save, because both use edge.
     */
    public void setLayout(RelativeLayout layout, RelativeLayout edge) {
        this.layout = layout;
        this.edge = edge;
        edge.setRotation(rotation);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        edge.setRotation(rotation);
    }

    public int getColumns() {
        return columns;
    }

    public void setIdealCount(int ideal_count) {
        this.ideal_count = ideal_count;
    }

    public int getIdealCount() {
        return ideal_count;
    }

    public Goal getGoal() {
        return goal;
    }

    public void addTime(long time) {
        this.time = this.time + time;
    }

    /**
     * Writes in a fixed order that readObject reads back in the same order. The layouts and cell
     * pixel sizes are not stored and must be set again after loading.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(rows);
        out.writeInt(columns);
        out.writeInt(ideal_count);
        out.writeObject(goal);
        out.writeFloat(rotation);
        out.writeObject(name);
        out.writeInt(count);
        out.writeInt(best);
        out.writeInt(stars);
        out.writeLong(time);
        out.writeLong(time_solved);
        out.writeObject(blocks);
        out.writeObject(last_rotations);
        out.writeObject(solutions_blocks);
        out.writeObject(solutions_turns);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        rows = in.readInt();
        columns = in.readInt();
        ideal_count = in.readInt();
        goal = (Goal)in.readObject();
        rotation = in.readFloat();
        name = (String) in.readObject();
        count = in.readInt();
        best = in.readInt();
        stars = in.readInt();
        time = in.readLong();
        time_solved = in.readLong();
        blocks = (ArrayList<Block>)in.readObject();
        last_rotations = (ArrayList<Float>)in.readObject();
        solutions_blocks = (ArrayList<Float[][][]>)in.readObject();
        solutions_turns = (ArrayList<Integer[]>)in.readObject();
    }

    /**
     * Used when the stream has no data for this class: an empty 1×1 field named "1" with no goal.
     */
    private void readObjectNoData() throws ObjectStreamException {
        this.rows = 1;
        this.columns = 1;
        this.ideal_count = 1;
        this.goal = null;
        this.rotation = 0;
        this.name = "1";
        this.count = 0;
        this.best = 0;
        this.stars = 0;
        this.time = 0;
        this.time_solved = 0;
        this.blocks = new ArrayList<>();
        this.last_rotations = new ArrayList<>();
        this.solutions_blocks = new ArrayList<>();
        this.solutions_turns = new ArrayList<>();
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTimeSolved() {
        return time_solved;
    }

    public void setTimeSolved(long time) {
        time_solved = time;
    }

    public long getTime() {
        return time;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public float getRotation() {
        return rotation;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getBest() {
        return best;
    }

    public void setBest(int best) {
        this.best = best;
    }

    public String getName() {
        return name;
    }

    /**
     * A block is in the goal when it lies within the goal's horizontal span and its bottom reaches
     * at least the goal's y zone.
     */
    public boolean inGoal(Block block) {
        return (this.goal.getLeft() <= block.getLeft() && this.goal.getRight() >= block.getRight() && this.goal.getYZone() <= block.getBottom());
    }

    public ArrayList<Block> getBlocks() {
        return blocks;
    }

    public int getRows() {
        return rows;
    }

    public int getBlockWidth() {
        return block_width;
    }

    /**
     * The bounds are inclusive, so a block whose bottom equals rows still counts as inside.
     */
    public boolean inField(Block block) {
        return (0 <= block.getLeft() && 0 <= block.getTop() && columns >= block.getRight() && rows >= block.getBottom());
    }

    public int getBlockHeight() { return block_height; }

    public RelativeLayout getLayout() {
        return layout;
    }

    /**
     * The identity check skips the block itself, so a block from the list is tested only against
     * the others.
     */
    public boolean intersects(Block this_block) {
        for (Block block : blocks) {
            if (this_block != block) {
                if (this_block.intersects(block)) {
                    return true;
                }
            }
        }
        return false;
    }

    public ArrayList<Integer[]> getSolutionTurns() {
        return solutions_turns;
    }

    /**
     * Reads lines of "width height x y", such as "1 2 0.5 1.0", until a line shorter than 8
     * characters; that line ends the section and is consumed.
     */
    public void addBlocks(BufferedReader reader) {
        String mLine;
        try {
            while ((mLine = reader.readLine()).length() >= 8) {
                String[] data = mLine.split(" ");
                int width = Integer.parseInt(data[0]);
                int height = Integer.parseInt(data[1]);
                float center_x = Float.parseFloat(data[2]);
                float center_y = Float.parseFloat(data[3]);
                Block block = new Block(width, height, center_x, center_y);
                blocks.add(block);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each solution, reads steps made of a rotation line followed by one "x y" line per block,
     * in block order. A blank line or end of input ends that solution's steps.
     */
    public void addSolutions(BufferedReader reader, int number_solutions) {
        String mLine;
        try {
            for (int i = 0; i < number_solutions; i++) {
                int j = 0;
                solutions_turns.add(new Integer[2]);
                // Sized by the current number of blocks, so addBlocks has to have run already.
                solutions_blocks.add(new Float[2][blocks.size()][2]);
                while ((mLine = reader.readLine()) != null && mLine.length() >= 1) {
                    solutions_turns.get(i)[j] = Integer.parseInt(mLine);
                    for (int k = 0; k < blocks.size(); k++) {
                        mLine = reader.readLine();
                        String[] data = mLine.split(" ");
                        float center_x = Float.parseFloat(data[0]);
                        float center_y = Float.parseFloat(data[1]);
                        solutions_blocks.get(i)[j][k][0] = center_x;
                        solutions_blocks.get(i)[j][k][1] = center_y;
                    }
                    j = j + 1;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a single "width x" line, such as "2 1.0", and passes the field's row count to Goal as
     * well.
     */
    public void addGoal(BufferedReader reader) {
        String mLine;
        try {
            mLine = reader.readLine();
            String[] data = mLine.split(" ");
            int width = Integer.parseInt(data[0]);
            float center_x = Float.parseFloat(data[1]);
            this.goal = new Goal(width, center_x, rows);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pass pops one centre from every block and one rotation, until count reaches 0. With
     * count 2 and rotations [a, b, c], the passes set b and then a, leaving [a]. The block views
     * are not moved here.
     */
    public void reset() {
        while (count > 0) {
            for (Block b : blocks) {
                b.setCenter_x(b.getLast()[0]);
                b.setCenter_y(b.getLast()[1]);
                b.deleteLast();
            }
            count--;
            rotation = getLastRotation();
            deleteLast();
        }
        best = 0;
        stars = 0;
        time = 0;
        time_solved = 0;
    }

    public RelativeLayout getEdge() {
        return edge;
    }

    /**
     * Compares the float rotation exactly with the stored integer angle, so 90.0 matches 90 but
     * 89.99 does not.
     */
    public boolean rightRotation(float rotation, int i, int j) {
        return (rotation == solutions_turns.get(i)[j]);
    }

    /**
     * Java's % keeps the sign, so -90 stays -90 and 450 becomes 90 before being recorded.
     */
    public void save() {
        for (int i = 0; i < blocks.size(); i++) {
            blocks.get(i).save();
        }
        edge.setRotation(edge.getRotation() % 360);
        last_rotations.add(edge.getRotation());
    }

    /**
     * Reads index count rather than the newest entry; reset relies on this lining up with its
     * pops.
     */
    public float getLastRotation() {
        return last_rotations.get(count);
    }

    public void deleteLast() {
        last_rotations.remove(last_rotations.size() - 1);
    }

    /**
     * Rounds each centre to the nearest half cell before comparing, so 1.26 becomes 1.5 and 1.24
     * becomes 1.0. Blocks are compared in list order against the solution's entries.
     */
    public boolean rightBlocks(int i, int j) {
        for (int k = 0; k < blocks.size(); k++) {
            if (Math.round(blocks.get(k).getCenter_x() * 2) / 2f != solutions_blocks.get(i)[j][k][0] ||
                    Math.round(blocks.get(k).getCenter_y() * 2) / 2f != solutions_blocks.get(i)[j][k][1]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Tests only step 0 of each solution and returns the first match as {i, 0}, or {-1, -1} if
     * none matches.
     */
    public int[] blocksInSolution(float rotation) {
        for (int i = 0; i < solutions_blocks.size(); i++) {
            int j = 0;
            if (rightBlocks(i, j) && rightRotation(rotation, i, j)) {
                return new int[]{i, j};
            }
        }
        return new int[]{-1, -1};
    }

    /**
     * True when the next step's rotation is 90 below this one: 180 then 90 gives 90, while 90 then
     * 180 gives -90.
     */
    public boolean nextRight(int i, int j) {
        return (((solutions_turns.get(i)[j] - solutions_turns.get(i)[j + 1]) % 360) == 90);
    }

    /**
     * Won once any block lies within the goal's span and has left the field's bounds, meaning it
     * went out through the goal.
     */
    public boolean won() {
        for (Block block : blocks) {
            if (this.inGoal(block)) {
                if (!this.inField(block)) {
                    return true;
                }
            }
        }
        return false;
    }

}
