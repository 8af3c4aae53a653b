/*
 * Inserts the same item into a list at spaced positions, first after groupSize*multiplier entries,
 * and removes it if it ends up last. Lists no longer than that threshold are unchanged.
 */
package com.tormebex.kpopwastickers.kpopstickersforwhatsapp.adsHelper;

import java.util.List;

public class ListAdInserter<E> {

    private int groupSize = 2;
    private int multiplier = 1;
    private int step = 2;

    public ListAdInserter(int groupSize, int multiplier, int step) {
        this.groupSize = groupSize;
        this.multiplier = multiplier;
        this.step = step;
    }

    public void insertEvery(List<E> items, E item) {

        if (items.size()  > (groupSize * multiplier)) {

            int pos_first_ad = groupSize * multiplier;

            items.add(pos_first_ad, item);

            int count = items.size() - (groupSize * multiplier);
            // For example, (2,1,2) on six items puts X at index 2, so count is 5 and inc is
            // round(2.5)=3. Then i=1 inserts at index 5, while i=2 and i=3 overshoot the list
            // size.
            int inc = Math.round(count / (multiplier * 1.0f) / (step * 1.0f));

            for (int i = 1; i <= inc; i ++){
                int position = (((step * i) * multiplier) + (groupSize * multiplier) + i);
                if(position < items.size()) {
                    items.add(position, item);
                }
            }

            if (items.get(items.size()-1) == item){
                items.remove(items.size()-1);
            }
        }
    }
}
