/*
 * Builds the on-screen board for a Field. It sizes the block layout from a pixel width, rotates
 * the outer edge layout, draws the goal and the wall pieces beside it, and adds one coloured
 * ImageView per block. setFieldLayout runs these steps in order, first calling Field.setWidth with
 * the same width so both classes use the same cell sizes. The colours already used are kept in
 * block_colors, which is cleared on each build.
 */
package com.zenranix.vincent.offlinegames.Levels.Field;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenranix.vincent.offlinegames.R;
import com.zenranix.vincent.offlinegames.StartActivity;

import java.util.ArrayList;
import java.util.Random;

public class FieldShow {

    private Field field;
    private int rows;
    private int columns;
    private int block_width;
    private int block_height;
    private RelativeLayout layout;
    private RelativeLayout field_edge;
    private int width;
    private ArrayList<Integer> block_colors;

    public FieldShow(Field field, int width, RelativeLayout layout, RelativeLayout field_edge) {
        this.field = field;
        this.width = width;
        this.layout = layout;
        this.field_edge = field_edge;
        block_colors = new ArrayList<>();
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    /**
     * Removing and then re-adding the layout puts it above the goal and walls. It also avoids the
     * exception addView throws if the layout is already a child of field_edge.
     */
    public void setFieldLayout(Resources res) {

        field.setWidth(width);
        field.setLayout(layout, field_edge);

        rows = field.getRows();
        columns = field.getColumns();
        block_width = width / columns;
        block_height = width / rows;
        layout.setMinimumHeight(rows * block_height);
        layout.setMinimumWidth(columns * block_width);

        field_edge.setRotation(field.getRotation());

        addGoal(res);

        addBlocks(res);

        field_edge.removeView(layout);
        field_edge.addView(layout);
    }

    private void addGoal(Resources res) {
        Drawable d = res.getDrawable(R.drawable.block);
        d.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        // Wall thickness is 15 dp converted to pixels; at a density of 2 this is 30 pixels.
        int edge_width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, res.getDisplayMetrics());
        field.getGoal().setLayout(layout.getContext(), d, block_width, block_height, edge_width);
        // Index 0 puts the goal behind every other child of the edge layout.
        field_edge.addView(field.getGoal().getView(), 0);

        // A strip along the bottom, one wall thickness below the grid, spanning the full width
        // plus both side walls.
        ImageView helpedge = new ImageView(layout.getContext());
        d = res.getDrawable(R.drawable.block);
        helpedge.setImageDrawable(d);
        helpedge.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        helpedge.setMinimumHeight(edge_width + 2);
        helpedge.setMinimumWidth(columns * block_width + edge_width * 2);
        helpedge.setX(0);
        helpedge.setY(rows * block_height + edge_width);
        field_edge.addView(helpedge);

        ImageView edge1 = new ImageView(layout.getContext());
        d = res.getDrawable(R.drawable.block);
        edge1.setImageDrawable(d);
        edge1.setColorFilter(Color.parseColor("#AAAAAA"), PorterDuff.Mode.MULTIPLY);
        // The wall left of the goal; when the goal starts at column 0, it is one cell taller and
        // raised by one cell. With 8 rows of 50 pixels and a 30-pixel edge, y is 380 instead of
        // 429.
        if (field.getGoal().getLeft() == 0) {
            edge1.setMinimumHeight(block_height + edge_width);
            edge1.setY(rows * block_height + edge_width - block_height);
        } else {
            edge1.setMinimumHeight(edge_width);
            edge1.setY(rows * block_height + edge_width - 1);
        }
        // Covers the cells left of the goal plus the edge: a goal left of 2, 50-pixel cells and a
        // 30-pixel edge give 130 pixels.
        edge1.setMinimumWidth((int)field.getGoal().getLeft() *  block_width + edge_width);
        edge1.setX(0);
        field_edge.addView(edge1);

        ImageView edge2 = new ImageView(layout.getContext());
        d = res.getDrawable(R.drawable.block);
        edge2.setImageDrawable(d);
        edge2.setColorFilter(Color.parseColor("#AAAAAA"), PorterDuff.Mode.MULTIPLY);
        // Mirrors edge1 on the right side of the goal, against columns instead of 0.
        if (field.getGoal().getRight() == columns) {
            edge2.setMinimumHeight(block_height + edge_width);
            edge2.setY(rows * block_height + edge_width - block_height);
        } else {
            edge2.setMinimumHeight(edge_width);
            edge2.setY(rows * block_height + edge_width - 1);
        }
        edge2.setMinimumWidth((int)(columns - field.getGoal().getRight()) * block_width + edge_width);
        // Starts just right of the goal: a goal right of 3 with 50-pixel cells and a 30-pixel edge
        // gives x = 180.
        edge2.setX(field.getGoal().getRight() * block_width + edge_width);
        field_edge.addView(edge2);
    }

    /**
     * Gives each block its own tinted view and places it from its centre.
     */
    private void addBlocks(Resources res) {
        Random r = new Random();
        block_colors.clear();
        for (Block block : field.getBlocks()) {
            // Starts with the first colour and re-rolls randomly while it is taken. There must be
            // at least as many colours as blocks, or this loop never ends.
            int color = StartActivity.colors[0];
            while (block_colors.contains(color)) {
                color = StartActivity.colors[r.nextInt(StartActivity.colors.length)];
            }
            block_colors.add(color);
            Drawable d = res.getDrawable(R.drawable.block);
            d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            block.setLayout(d, block_width, block_height, layout.getContext());
            block.setPosition(block_width, block_height);
            layout.addView(block.getView());
        }
    }

}
