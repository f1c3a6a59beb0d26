/*
 * Base overlay listing a video's definitions for the user to pick. Each constructor runs subclass
 * initView and then binds the list, so initView must set formatList and formatAdapter; if
 * formatList is still null, no click handling is wired. Labels are added in play-list order, so a
 * tapped row's position is the stream index reported through onPositionChanged.
 */
package com.li.libaseplayer.base.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.li.libaseplayer.base.PlayDetailData;
import com.li.libaseplayer.callback.PlayListCallback;

public abstract class BasePlayFormatContainer extends RelativeLayout implements View.OnClickListener {
    protected ListView formatList;
    protected FormatAdapter formatAdapter;
    protected PlayDetailData videoInfo;
    protected PlayListCallback actionListener;
    /**
     * Row last marked as selected; it stays 0 until setFormatSelection runs.
     */
    protected int selectedIndex = 0;

    public BasePlayFormatContainer(Context context) {
        super(context);
        initView();
        bindListView();
    }

    public BasePlayFormatContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindListView();
    }

    public BasePlayFormatContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        bindListView();
    }

    protected abstract void initView();

    private void bindListView() {
        if (formatList != null) {
            formatList.setAdapter(formatAdapter);
            formatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Without a callback a tap does nothing, not even moving the highlight.
                    if(actionListener!=null){
                        setFormatSelection(position);
                        actionListener.onPositionChanged(position);
                    }
                }
            });
        }
    }

    public void setVideo(final PlayDetailData info) {
        this.videoInfo = info;
        // Clears the old rows first; info itself must not be null.
        formatAdapter.clearItems();

        if(info.getPlayList()!=null&&info.getPlayList().size()!=0){
            for(int i =0 ;i<info.getPlayList().size();i++){
                // getLabel shows an unknown code as the raw code.
                formatAdapter.addItem(DefinitionUtils.getLabel(info.getPlayList().get(i).getDefinition()));
            }
        }
        formatAdapter.notifyDataSetChanged();
    }

    public void setPlayContainerInterface(PlayListCallback i) {
        actionListener = i;
    }

    public void setFormatSelection(int position) {
        selectedIndex = position;
        formatAdapter.setSelection(position);
        // Updates the adapter's marked row and redraws it. The callback is not told, so calling
        // this from code does not switch streams.
        formatAdapter.refreshSelection();
    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
           actionListener.isPlaying();
           actionListener.onStopRequested();
        }
    }
}
