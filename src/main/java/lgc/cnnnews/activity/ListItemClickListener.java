/*
 * Opens PlayingActivity for a tapped row, passing the position as playItem and the owner's current
 * items as engList. PlayingActivity reads both in onCreate, so the position indexes that same
 * list.
 */
package lgc.cnnnews.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ListActivity owner;

    ListItemClickListener(ListActivity listActivity) {
        this.owner = listActivity;
    }

    /**
     * 点击ListView事件
     */

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
                                  long id) {
        Intent intent = new Intent(owner, PlayingActivity.class);
        intent.putExtra("playItem", position);
        intent.putExtra("engList",  (Serializable) owner.items);
        owner.startActivity(intent);
    }
}
