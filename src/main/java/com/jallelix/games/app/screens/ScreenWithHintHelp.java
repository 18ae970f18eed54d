/*
 * Shows a help list whose rows can't be tapped: general help texts first, then hint rows that pair
 * a text with an avatar image. createHelpView builds the list from three resource id arrays so it
 * can also be placed elsewhere, and onCreate uses it with the arrays given to the constructor. The
 * adapter maps each list position to one array or the other by subtracting the count of general
 * texts.
 */
package com.jallelix.games.app.screens;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallelix.games.R;

/**
 * Class for showing an screen/activity on top of the Game to show a hint help
 *
 */
public class ScreenWithHintHelp extends BaseScreen {

  private int[] mGeneralHelpTextIds;
  
  private int[] mTextsIds;
  private int[] mAvatarsIds;

  public ScreenWithHintHelp(int[] textsIds, int[] avatarsIds, int[] generalHelpTextIds) {
    mTextsIds = textsIds;
    mAvatarsIds = avatarsIds;
    this.mGeneralHelpTextIds = generalHelpTextIds;
  }
  
  /**
   * Returns a new view with no parent; the caller attaches it to its own layout.
   */
  public static View createHelpView(Activity ctx, int[] textsIds, int[] avatarsIds,
      int[] generalHelpTextIds) {
    View v = View.inflate(ctx, R.layout.help_with_hint_layout, null);

    ListView listItemsHelp = (ListView) v
        .findViewById(R.id.listItemsHelp);

    ItemsHelpListAdapter adapter = new ItemsHelpListAdapter(ctx, textsIds, avatarsIds,
        generalHelpTextIds);
    listItemsHelp.setAdapter(adapter);

    return v;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View v = createHelpView(this, mTextsIds, mAvatarsIds, mGeneralHelpTextIds);
    setContentView(v);
  }


  private static class ItemsHelpListAdapter extends BaseAdapter {

    private final int[] mTextIds;
    private final int[] mAvatarIds;

    private LayoutInflater mInflater  = null;

    private int[] mGeneralHelpTextIds;

    public ItemsHelpListAdapter(Activity ctx, int[] textsIds, int[] avatarsIds, int[] generalHelpTextIds) {
      this.mInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.mTextIds = textsIds;
      this.mAvatarIds = avatarsIds;
      this.mGeneralHelpTextIds = generalHelpTextIds;
    }

    @Override
    public int getCount() {
      // One row per general text plus one per avatar; textsIds must be at least as long as
      // avatarsIds, because hint rows index both arrays with the same position.
      return mAvatarIds.length + mGeneralHelpTextIds.length;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View vi = convertView;

      // Only a new row is inflated; a recycled row keeps the avatar visibility from its last use,
      // which is why both branches below set it.
      if (convertView == null) {
        vi = mInflater.inflate(R.layout.help_with_hint_list_item, null);
      }

      if (position < mGeneralHelpTextIds.length) {
        vi.findViewById(R.id.itemsHelpHintAvatarLayout).setVisibility(View.GONE);

        TextView helpText = (TextView) vi.findViewById(R.id.itemsHelpHintPlayerName); // title
        helpText.setText(mGeneralHelpTextIds[position]);

      } else {
        vi.findViewById(R.id.itemsHelpHintAvatarLayout).setVisibility(View.VISIBLE);

        // Example: with 2 general texts and 3 avatars, position 4 becomes hint index 2; because
        // position is always below the row count, the modulo leaves it unchanged.
        position = position - (mGeneralHelpTextIds.length);

        position = position % mAvatarIds.length;

        TextView itemHelpDesc = (TextView) vi.findViewById(R.id.itemsHelpHintPlayerName); // title
        ImageView imgView = (ImageView) vi.findViewById(R.id.itemsHelpHintAvatarImage);

        itemHelpDesc.setText(mInflater.getContext().getText(mTextIds[position]));
        imgView.setBackgroundResource(mAvatarIds[position]);

      }
      return vi;
    }

    /**
     * Hint rows yield the avatar resource id boxed as an Integer.
     */
    @Override
    public Object getItem(int position) {
      // general help rows have no avatar item
      return position >= mGeneralHelpTextIds.length
          ? Integer.valueOf(mAvatarIds[position - mGeneralHelpTextIds.length]) : null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Every row is disabled, so the list acts as static text and ignores taps.
     */
    @Override
    public boolean isEnabled(int position) {
      return false;
    }
  }
}
