/*
 * One page of the emoji panel: a grid over a fixed Emojicon array that forwards taps to a
 * listener. newInstance stores the array in the arguments, and onViewCreated reads it back and
 * wires up an EmojiconAdapter. onItemClick passes the tapped item, delete key included, to the
 * listener. The listener comes from setListener or, in onAttach, from a host activity that
 * implements the interface, which then replaces any listener set earlier. onDetach clears it, so
 * taps made after detaching are dropped.
 */
package com.mobile.videonews.li.video.face;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.mobile.videonews.li.video.R;

public class EmojiconGridFragment extends Fragment implements AdapterView.OnItemClickListener {

    private OnEmojiconClickedListener listener;

    protected static EmojiconGridFragment newInstance(Emojicon[] data) {
        EmojiconGridFragment emojiconsFragment = new EmojiconGridFragment();
        Bundle bundle = new Bundle();
        // The key "emojicons" must match the one read in onViewCreated. The array can be stored
        // this way only because Emojicon is Serializable.
        bundle.putSerializable("emojicons", data);


        emojiconsFragment.setArguments(bundle);
        return emojiconsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.emojicon_grid, container, false);
    }

    private Emojicon[] emojicons;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        GridView gridView = (GridView) view.findViewById(R.id.Emoji_GridView);

        emojicons = (Emojicon[]) getArguments().getSerializable("emojicons");
        gridView.setAdapter(new EmojiconAdapter(view.getContext(), emojicons));
        gridView.setOnItemClickListener(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("emojicons", emojicons);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnEmojiconClickedListener) {
            listener = (OnEmojiconClickedListener) activity;
        }
    }


    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        if (listener != null) {

            Emojicon emojicon = (Emojicon) adapter.getItemAtPosition(position);
            listener.onEmojiconClicked(emojicon);
        }
    }


    public interface OnEmojiconClickedListener {

        void onEmojiconClicked(Emojicon emojicon);

    }


    public EmojiconGridFragment setListener(OnEmojiconClickedListener listener) {
        // A null argument leaves the current listener in place instead of clearing it. The
        // fragment itself is returned so the call can chain onto newInstance.
        if (listener != null) {
            this.listener = listener;
        }
        return this;
    }


}
