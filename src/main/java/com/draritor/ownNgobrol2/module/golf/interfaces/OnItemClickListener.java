/*
 * Callback contract for taps on list items, with one method per item type: news, funny and
 * inspiration entries.
 */
package com.draritor.ownNgobrol2.module.golf.interfaces;

import com.draritor.ownNgobrol2.module.golf.model.PVGFunny;
import com.draritor.ownNgobrol2.module.golf.model.PVGInspiration;
import com.draritor.ownNgobrol2.module.golf.model.PVGNews;

public interface OnItemClickListener {

    void onItemNewsClick(PVGNews pvgNews);

    void onItemFunnyClick(PVGFunny pvgFunny);

    void onItemInspirationClick(PVGInspiration pvgInspiration);


}
