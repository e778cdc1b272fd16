/*
 * Models one puzzle block in cell units: a centre, a size, a stack of saved centres for undo, and
 * an ImageView that shows the position in pixels. Pixel positions are cell values times the
 * per-cell pixel size that is passed in or read from the Field. For a fall, setStart records the
 * origin, then updatePosition derives the centre from elapsed time. Serialization keeps only the
 * size, centre and history, so setLayout has to build the view again after loading.
 */
package com.zenranix.vincent.offlinegames.Levels.Field;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;

public class Block implements Serializable {

    private float center_x;
    private float center_y;
    private float start_x;
    private float start_y;
    private float speed_x;
    private float speed_y;
    private int width;
    private int height;
    private ImageView view;
    /**
     * Saved {x, y} centres, with the newest last.
     */
    private ArrayList<Float[]> last_positions;

    public Block(int width, int height, float center_x, float center_y) {
        this.width = width;
        this.height = height;
        this.center_x = center_x;
        this.center_y = center_y;
        speed_x = 0;
        speed_y = 0;
        last_positions = new ArrayList<>();
    }

    /**
     * The start point, speed and view are not written, so after readObject they hold 0, 0 and
     * null.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeInt(width);
        out.writeInt(height);
        out.writeFloat(center_x);
        out.writeFloat(center_y);
        out.writeObject(last_positions);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        width = in.readInt();
        height = in.readInt();
        center_x = in.readFloat();
        center_y = in.readFloat();
        last_positions = (ArrayList<Float[]>)in.readObject();
    }

    /**
     * Used when the stream has no data for this class: a 1×1 block centred in the first cell, with
     * an empty history.
     */
    private void readObjectNoData() throws ObjectStreamException {
        this.width = 1;
        this.height = 1;
        this.center_x = 0.5f;
        this.center_y = 0.5f;
        this.last_positions = new ArrayList<>();
    }

    public void setStart() {
        start_x = center_x;
        start_y = center_y;
    }

    public void save() {
        Float[] pos = {center_x, center_y};
        last_positions.add(pos);
    }

    /**
     * Peeks at the newest saved centre; it throws IndexOutOfBoundsException when the history is
     * empty.
     */
    public Float[] getLast() {
        return last_positions.get(last_positions.size() - 1);
    }

    public void deleteLast() {
        last_positions.remove(last_positions.size() - 1);
    }

    /**
     * Restores and pops the newest centre, then moves the view. getLast followed by deleteLast
     * does the same to the data but leaves the view where it was.
     */
    public void setLast(int block_width, int block_height) {
        center_x = last_positions.get(last_positions.size() - 1)[0];
        center_y = last_positions.get(last_positions.size() - 1)[1];
        last_positions.remove(last_positions.size() - 1);
        setPosition(block_width, block_height);
    }

    public void setLayout(Drawable d, int block_width, int block_height, Context c) {
        view = new ImageView(c);
        view.setImageDrawable(d);
        view.setMinimumWidth(width * block_width);
        view.setMinimumHeight(height * block_height);
    }

    /**
     * Places the view by its top-left corner: a 2×1 block centred at (1.5, 0.5) with 40-pixel
     * cells lands at x = (1.5 - 1)·40 = 20, y = 0.
     */
    public void setPosition(int block_width, int block_height) {
        view.setX(getX() * block_width);
        view.setY(getY() * block_height);
    }

    public void setWidth(int w) {
        this.width = w;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCenter_x(float center_x) {
        this.center_x = center_x;
    }

    public void setCenter_y(float center_y) {
        this.center_y = center_y;
    }

    public float getCenter_x() {
        return center_x;
    }

    public float getCenter_y() {
        return center_y;
    }

    public ImageView getView() {
        return view;
    }

    public float getX() {
        return center_x - ((float)width / 2);
    }

    public float getY() {
        return center_y - ((float)height / 2);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() { return height; }

    /**
     * Edges are rounded to two decimals, so a value such as 2.0000002 from the gravity formula
     * compares as 2.0 in the edge tests.
     */
    public float getLeft() {
        return Math.round((center_x - ((float)width / 2)) * 100f) / 100f;
    }

    public float getRight() {
        return Math.round((center_x + ((float)width / 2)) * 100f) / 100f;
    }

    public float getTop() {
        return Math.round((center_y - ((float)height / 2)) * 100f) / 100f;
    }

    public float getBottom() {
        return Math.round((center_y + ((float)height / 2)) * 100f) / 100f;
    }

    public void stop() {
        speed_x = 0;
        speed_y = 0;
    }

    /**
     * Adds both axis differences, so for a move along one axis the result is the cells moved since
     * setStart. For example, start (1,1) and centre (1,4) give |0 - 3| = 3. The int cast truncates
     * before abs.
     */
    public int distance() {
        return Math.abs((int)(start_x - center_x + start_y - center_y));
    }

    public float getSpeedX() {
        return speed_x;
    }

    public float getSpeedY() {
        return speed_y;
    }

    /**
     * Uses x = start + a·t²/2; with a = 6 and t = 0.5 the block is 0.75 cells from its start.
     */
    public void updatePosition(float time, float acceleration_x, float acceleration_y, Field field) {
        center_x = start_x + ((time * time * acceleration_x) / 2);
        center_y = start_y + ((time * time * acceleration_y) / 2);
        view.setX(getLeft() * field.getBlockWidth());
        view.setY(getTop() * field.getBlockHeight());
    }

    /**
     * Tests for overlap on both axes using half-open spans of the rounded edges, so a block ending
     * at 2 and one starting at 2 do not intersect.
     */
    public boolean intersects(Block other) {
        return (((getLeft() <= other.getLeft() && other.getLeft() < getRight()) ||
                        (getLeft() < other.getRight() && other.getRight() <= getRight()) ||
                        (other.getLeft() <= this.getLeft() && getLeft() < other.getRight()) ||
                        (other.getLeft() < getRight() && getRight() <= other.getRight())) &&
                ((getTop() <= other.getTop() && other.getTop() < getBottom()) ||
                        (getTop() < other.getBottom() && other.getBottom() <= getBottom()) ||
                        (other.getTop() <= getTop() && getTop() < other.getBottom()) ||
                        (other.getTop() < getBottom() && getBottom() <= other.getBottom())));
    }

}
