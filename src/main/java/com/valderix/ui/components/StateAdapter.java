/*
 * Shows the states in the platform spinner row and builds a map from state id to position, so an
 * id can be turned back into a spinner position.
 */
package com.valderix.ui.components;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.valderix.order.model.UsState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the shipping states in a spinner; an item's id is its state id.
 */
public class StateAdapter extends ArrayAdapter<UsState> {
  /**
   * State id to its position in the list.
   */
  public final Map<Integer, Integer> positionsById = new HashMap<>();

  public StateAdapter(Context context, List<UsState> states) {
    super(context, android.R.layout.simple_spinner_item, states);
    for (int i = 0; i < states.size(); i++) {
      // With duplicate ids the later position wins.
      positionsById.put(states.get(i).id, i);
    }
  }

  @Override
  public long getItemId(int position) {
    // Together with hasStableIds returning true, this makes the state id the item id.
    return getItem(position).id;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }
}
