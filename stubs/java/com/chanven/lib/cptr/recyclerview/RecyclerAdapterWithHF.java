// Stand-in for the pull-to-refresh library's com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF
// (not served by any registry): the header/footer adapter under its plain name.
package com.chanven.lib.cptr.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerAdapterWithHF extends com.chanven.lib.cptr.b.a_2 {

    public RecyclerAdapterWithHF(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
