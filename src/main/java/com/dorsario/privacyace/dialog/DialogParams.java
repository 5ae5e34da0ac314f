/*
 * Holder for every dialog setting, filled by DialogBuilder and pushed into an AlertController by
 * apply. apply sets title and icons unless a custom title view replaces them, then message, the
 * three buttons, background, list and content view. When items, a cursor or an adapter is present,
 * createListView inflates a RecycleListView, picks an adapter by choice mode and data source,
 * wires click handling and choice mode, and stores the adapter and list in the controller's
 * fields. The create* methods are overridable adapter factories whose layouts fall back to the
 * library defaults when the matching layout field is 0.
 */
package com.dorsario.privacyace.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.dorsario.privacyace.res.R;

public class DialogParams {

    public final Context context;
    public final LayoutInflater inflater;
    public int iconId = 0;
    public Drawable icon;
    public CharSequence title;
    public CharSequence message;

    public CharSequence positiveText;
    public DialogInterface.OnClickListener positiveListener;

    public CharSequence negativeText;
    public DialogInterface.OnClickListener negativeListener;

    public CharSequence neutralText;
    public DialogInterface.OnClickListener neutralListener;

    /**
     * Set to true in the constructor, so dialogs are cancelable unless a caller turns it off.
     */
    public boolean cancelable;

    public DialogInterface.OnCancelListener onCancelListener;

    public DialogInterface.OnKeyListener onKeyListener;

    public CharSequence[] items;
    public ListAdapter adapter;

    public DialogInterface.OnClickListener itemClickListener;

    public AdapterView.OnItemSelectedListener onItemSelectedListener;

    public View view;

    public int viewPaddingLeft;
    public int viewPaddingTop;
    public int viewPaddingRight;
    public int viewPaddingBottom;
    public boolean viewSpacingSpecified = false;

    public Cursor cursor;
    public String labelColumn;
    public String checkedColumn;
    public boolean singleChoice;
    /**
     * Copied unchanged into the controller's mCheckedItem; -1 is the default when no single-choice
     * position was given.
     */
    public int checkedItem = -1;
    public boolean multiChoice;
    /**
     * Parallel to items by position; the multi-choice click listener writes into it and the
     * multi-choice array adapter reads it, so it must be at least as long as the list.
     */
    public boolean[] checkedItems;

    public DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;
    public boolean forceInverseBackground;

    public boolean recycleOnMeasure = true;

    public View customView;
    public ListViewCustomizer listViewCustomizer;
    public int listLayoutRes = 0;
    public int listItemLayoutRes = 0;
    public int singleChoiceLayoutRes = 0;
    public int multiChoiceLayoutRes = 0;

    public DialogParams(Context context) {
        this.context = context;
        this.cancelable = true;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void apply(final AlertController dialog) {
        // A custom title view takes precedence: title, icon drawable and icon id are then all
        // skipped.
        if (customView != null) {
            dialog.setCustomTitle(customView);
        } else {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (icon != null) {
                dialog.setIconDrawable(icon);
            }
            // Runs for any non-negative id, including the default 0, and after setIconDrawable, so
            // it is the last icon call when both are set.
            if (iconId >= 0) {
                dialog.setIconId(iconId);
            }
        }
        if (message != null) {
            dialog.setMessage(message);
        }
        // Buttons are added only when their text is non-null; the listener may be null.
        if (positiveText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null);
        }
        if (negativeText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null);
        }
        if (neutralText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener, null);
        }
        if (forceInverseBackground) {
            dialog.setForceInverseBackground(true);
        }
        // A list is built when any one of the three data sources is set; view is still applied
        // afterwards, so a dialog can carry both.
        if (items != null || cursor != null || adapter != null) {
            createListView(dialog);
        }
        if (view != null) {
            if (viewSpacingSpecified) {
                dialog.setViewWithPadding(view, viewPaddingLeft, viewPaddingTop, viewPaddingRight,
                        viewPaddingBottom);
            } else {
                dialog.setView(view);
            }
        }
    }

    protected void createListView(final AlertController dialog) {
        int layout = listLayoutRes != 0 ? listLayoutRes
                : R.layout.dialog_select_dialog;
        // The inflated layout's root must be a RecycleListView or this cast throws
        // ClassCastException.
        final AlertController.RecycleListView listView = (AlertController.RecycleListView) inflater
                .inflate(layout, null);
        ListAdapter listAdapter;

        // Adapter choice: mode first (multi over single over plain), then cursor over adapter over
        // items. For example, singleChoice true with no cursor and a caller adapter uses that
        // adapter unchanged, while with only items it builds the single-choice array adapter.
        if (multiChoice) {
            if (cursor == null) {
                if (adapter != null) {
                    listAdapter = adapter;
                } else {
                    listAdapter = createMultiChoiceArrayAdapter(listView);
                }
            } else {
                listAdapter = createMultiChoiceCursorAdapter(listView);
            }
        } else if (singleChoice) {
            if (cursor == null) {
                if (adapter != null) {
                    listAdapter = adapter;
                } else {
                    listAdapter = createSingleChoiceArrayAdapter();
                }
            } else {
                listAdapter = createSingleChoiceCursorAdapter();
            }
        } else {
            if (cursor == null) {
                if (adapter != null) {
                    listAdapter = adapter;
                } else {
                    listAdapter = createArrayAdapter();
                }
            } else {
                listAdapter = createSimpleCursorAdapter();
            }
        }

        // The customizer runs before the click listeners and choice mode below are set, so those
        // later settings replace any of the same kind it applies.
        if (listViewCustomizer != null) {
            listViewCustomizer.customize(listView);
        }

        dialog.mAdapter = listAdapter;
        dialog.mCheckedItem = checkedItem;

        // itemClickListener wins over onMultiChoiceClickListener; only one click handler is
        // installed. Outside single-choice mode a tap reports the position and then dismisses the
        // dialog, so a multi-choice list given an itemClickListener also closes on each tap.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    itemClickListener.onClick(dialog.mDialogInterface, position);
                    if (!singleChoice) {
                        dialog.mDialogInterface.dismiss();
                    }
                }
            });
        } else if (onMultiChoiceClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records the checked state the ListView has already toggled, e.g. tapping
                    // position 2 sets checkedItems[2] to listView.isItemChecked(2), before
                    // notifying the listener with the same value.
                    if (checkedItems != null) {
                        checkedItems[position] = listView.isItemChecked(position);
                    }
                    onMultiChoiceClickListener.onClick(dialog.mDialogInterface, position,
                            listView.isItemChecked(position));
                }
            });
        }
        if (onItemSelectedListener != null) {
            listView.setOnItemSelectedListener(onItemSelectedListener);
        }

        // singleChoice is tested first here too, so if both flags are set the list uses single
        // choice mode.
        if (singleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (multiChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        listView.mRecycleOnMeasure = recycleOnMeasure;
        dialog.mListView = listView;
    }

    protected SimpleCursorAdapter createSimpleCursorAdapter() {
        int layout = listItemLayoutRes != 0 ? listItemLayoutRes
                : R.layout.dialog_select_item;
        return new SimpleCursorAdapter(context, layout, cursor, new String[] { labelColumn },
                new int[] { R.id.text1 });
    }

    protected ArrayAdapter<CharSequence> createArrayAdapter() {
        int layout = listItemLayoutRes != 0 ? listItemLayoutRes
                : R.layout.dialog_select_item;
        return new ArrayAdapter<CharSequence>(context, layout, R.id.text1, items);
    }

    protected SimpleCursorAdapter createSingleChoiceCursorAdapter() {
        int layout = singleChoiceLayoutRes != 0 ? singleChoiceLayoutRes
                : R.layout.dialog_select_item_single_choice;
        return new SimpleCursorAdapter(context, layout, cursor, new String[] { labelColumn },
                new int[] { R.id.text1 });
    }

    protected ArrayAdapter<CharSequence> createSingleChoiceArrayAdapter() {
        int layout = singleChoiceLayoutRes != 0 ? singleChoiceLayoutRes
                : R.layout.dialog_select_item_single_choice;
        return new ArrayAdapter<CharSequence>(context, layout, R.id.text1, items);
    }

    protected CursorAdapter createMultiChoiceCursorAdapter(final AlertController.RecycleListView listView) {
        // Column indices are looked up once when the adapter is built; getColumnIndexOrThrow
        // throws IllegalArgumentException if labelColumn or checkedColumn is missing. The false
        // argument turns off auto-requery.
        return new CursorAdapter(context, cursor, false) {
            private final int labelIndex;
            private final int checkedIndex;
            {
                final Cursor cursor = getCursor();
                labelIndex = cursor.getColumnIndexOrThrow(labelColumn);
                checkedIndex = cursor.getColumnIndexOrThrow(checkedColumn);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
                text.setText(cursor.getString(labelIndex));
                // Checked only when the column's int value is exactly 1; 0, 2 or any other value
                // leaves the row unchecked.
                listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedIndex) == 1);
            }

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                int layout = multiChoiceLayoutRes != 0 ? multiChoiceLayoutRes
                        : R.layout.dialog_select_item_multi_choice;
                return inflater.inflate(layout, parent, false);
            }

        };
    }

    protected ArrayAdapter<CharSequence> createMultiChoiceArrayAdapter(
            final AlertController.RecycleListView listView) {
        int layout = multiChoiceLayoutRes != 0 ? multiChoiceLayoutRes
                : R.layout.dialog_select_item_multi_choice;
        return new ArrayAdapter<CharSequence>(context, layout, R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Only pushes true entries into the ListView; a false entry leaves whatever
                // checked state the ListView already holds for that position.
                if (checkedItems != null) {
                    boolean isItemChecked = checkedItems[position];
                    if (isItemChecked) {
                        listView.setItemChecked(position, true);
                    }
                }
                return view;
            }
        };
    }

}
