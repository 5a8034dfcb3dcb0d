/*
 * Shows a grid of 37 numbered cells, indexes 0 to 36, in which each click toggles a cell between a
 * red and a plain background and flips the matching entry of a boolean selection array. The mode
 * decides how many cells are visible: 19, 28 or all 37. onCreate sets the layout, wires OK and
 * cancel, then paints the grid from the current mode and selection, so setMode and setSelection
 * must be called before the dialog is first shown. OK calls the listener and then dismisses.
 * Cancel only dismisses, and toggles already made stay in the array.
 */
package com.miroren.lottery.AdChoseNumber;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.privanix.paintpad.interfaces.OnClickOkListener;
import com.miroren.bigchar2.ui.R;

public class NumberPickDialog extends Dialog implements
        View.OnClickListener {
    /**
     * Entry i is the cell for number i and matches selection[i]. toggleCell reads the index from
     * the view's tag, so each cell's tag in the layout must equal its position here.
     */
    private static final int rowLayoutIds[] = {
            R.id.rlayout0,
            R.id.rlayout1,
            R.id.rlayout2,
            R.id.rlayout3,
            R.id.rlayout4,
            R.id.rlayout5,
            R.id.rlayout6,
            R.id.rlayout7,
            R.id.rlayout8,
            R.id.rlayout9,
            R.id.rlayout10,
            R.id.rlayout11,
            R.id.rlayout12,
            R.id.rlayout13,
            R.id.rlayout14,
            R.id.rlayout15,
            R.id.rlayout16,
            R.id.rlayout17,
            R.id.rlayout18,
            R.id.rlayout19,
            R.id.rlayout20,
            R.id.rlayout21,
            R.id.rlayout22,
            R.id.rlayout23,
            R.id.rlayout24,
            R.id.rlayout25,
            R.id.rlayout26,
            R.id.rlayout27,
            R.id.rlayout28,
            R.id.rlayout29,
            R.id.rlayout30,
            R.id.rlayout31,
            R.id.rlayout32,
            R.id.rlayout33,
            R.id.rlayout34,
            R.id.rlayout35,
            R.id.rlayout36
    };
    private OnClickOkListener listener;
    /**
     * The default of 2 shows all 37 cells.
     */
    private int selectMode = 2;
    /**
     * Shared by reference with callers through getSelection and setSelection. updateGrid indexes
     * rowLayoutIds by every entry, so the array must hold no more than 37 entries.
     */
    private boolean[] selection;
    private Context context;

    public NumberPickDialog(Context context, OnClickOkListener listener) {
        super(context);
        this.selection = new boolean[37];
        this.listener = listener;
        this.context = context;
    }

    private void updateGrid() {
        // Any mode other than 0, 1 or 2 falls back to the 19-cell view.
        switch (this.selectMode) {
            case 0:
                showNumbers19();
                break;
            case 1:
                showNumbers28();
                break;
            case 2:
                showAllNumbers();
                break;
            default:
                showNumbers19();
                break;
        }
        // Cells hidden by the mode are painted and wired too, so a selected hidden index keeps its
        // value and its red background.
        for (int i = 0; i < this.selection.length; i++) {
            View cell = findViewById(NumberPickDialog.rowLayoutIds[i]);
            if (this.selection[i]) {
                cell.setBackgroundResource(R.drawable.gaolat_button_red);
            } else {
                cell.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
            }
            cell.setOnClickListener(this);
        }
    }

    private void toggleCell(View cell) {
        // The tag must be a decimal string of the cell's index; for example, tag "12" flips
        // selection[12]. A non-numeric tag throws NumberFormatException.
        int i = Integer.valueOf((String) cell.getTag()).intValue();
        if (this.selection[i]) {
            cell.setBackgroundResource(R.drawable.gaolat_back_bt_selected);
            this.selection[i] = false;
        } else {
            cell.setBackgroundResource(R.drawable.gaolat_button_red);
            this.selection[i] = true;
        }
    }

    private void setupViews() {
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView.
        requestWindowFeature(1);
        // The layout must contain ok_bt, cancel_bt and all 37 rlayout ids, because every lookup in
        // this class is used without a null check.
        setContentView(R.layout.adgennum_heshu_dialog);
        ((Button) findViewById(R.id.ok_bt)).setOnClickListener(this);
        ((Button) findViewById(R.id.cancel_bt)).setOnClickListener(this);
    }

    /**
     * Shows indexes 0 to 18 and makes 19 to 36 INVISIBLE, so the grid keeps its size.
     */
    private void showNumbers19() {
        int i = 0;
        while (i < 19) {
            findViewById(NumberPickDialog.rowLayoutIds[i]).setVisibility(View.VISIBLE);
            i++;
        }
        for (i = 19; i < NumberPickDialog.rowLayoutIds.length; i++) {
            findViewById(NumberPickDialog.rowLayoutIds[i]).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shows indexes 0 to 27 and makes 28 to 36 INVISIBLE.
     */
    private void showNumbers28() {
        int i = 0;
        while (i < 28) {
            findViewById(NumberPickDialog.rowLayoutIds[i]).setVisibility(View.VISIBLE);
            i++;
        }
        for (i = 28; i < NumberPickDialog.rowLayoutIds.length; i++) {
            findViewById(NumberPickDialog.rowLayoutIds[i]).setVisibility(View.INVISIBLE);
        }
    }

    private void showAllNumbers() {
        for (int i = 0; i < NumberPickDialog.rowLayoutIds.length; i++) {
            findViewById(NumberPickDialog.rowLayoutIds[i]).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the live array, so a later toggle is seen by anyone who already holds it.
     */
    public boolean[] getSelection() {
        return this.selection;
    }

    public int getMode() {
        return this.selectMode;
    }

    /**
     * Stores the caller's array itself, so later toggles write straight into it.
     */
    public void setSelection(boolean[] selection) {
        this.selection = selection;
    }

    /**
     * Takes effect only when updateGrid runs, which happens only in onCreate.
     */
    public void setMode(int mode) {
        this.selectMode = mode;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ok_bt) {
            // The listener runs before dismiss, while the selection is still reachable through
            // getSelection.
            this.listener.onClickOk();
            dismiss();
        } else if (id == R.id.cancel_bt) {
            dismiss();
        } else if (id == R.id.rlayout0
                || id == R.id.rlayout1
                || id == R.id.rlayout2
                || id == R.id.rlayout3
                || id == R.id.rlayout4
                || id == R.id.rlayout5
                || id == R.id.rlayout6
                || id == R.id.rlayout7
                || id == R.id.rlayout8
                || id == R.id.rlayout9
                || id == R.id.rlayout10
                || id == R.id.rlayout11
                || id == R.id.rlayout12
                || id == R.id.rlayout13
                || id == R.id.rlayout14
                || id == R.id.rlayout15
                || id == R.id.rlayout16
                || id == R.id.rlayout17
                || id == R.id.rlayout18
                || id == R.id.rlayout19
                || id == R.id.rlayout20
                || id == R.id.rlayout21
                || id == R.id.rlayout22
                || id == R.id.rlayout23
                || id == R.id.rlayout24
                || id == R.id.rlayout25
                || id == R.id.rlayout26
                || id == R.id.rlayout27
                || id == R.id.rlayout28
                || id == R.id.rlayout29
                || id == R.id.rlayout30
                || id == R.id.rlayout31
                || id == R.id.rlayout32
                || id == R.id.rlayout33
                || id == R.id.rlayout34
                || id == R.id.rlayout35
                || id == R.id.rlayout36) {
            // Only the 37 cell ids toggle; clicks from any other view are ignored.
            toggleCell(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        // Must follow setupViews, because updateGrid looks up views in the content view set there.
        updateGrid();
    }
}
