/*
 * Lists frequently asked questions in a ListView and opens the chosen one's url in WebViewAty. The
 * QaListPresenter loads the list and manages the loading and error views inside the container
 * layout. Loading starts on first visibility and again from the error view's reload action; a
 * failed load shows the error view and a toast with the message.
 */
package com.mobile.videonews.li.video.frag.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.mobile.videonews.li.sdk.callback.DataProvider;
import com.mobile.videonews.li.sdk.frag.BaseViewPagerFragment;
import com.mobile.videonews.li.video.R;
import com.mobile.videonews.li.video.act.mine.WebViewAty;
import com.mobile.videonews.li.video.adapter.mine.view.QaAdapter;
import com.mobile.videonews.li.video.net.http.protocol.common.QaInfo;
import com.mobile.videonews.li.video.suggestqa.QaListPresenter;
import com.mobile.videonews.li.video.util.CommonUtils;

import java.util.List;

public class HelpQuestionFrag extends BaseViewPagerFragment {

    private QaListPresenter presenter;

    private ListView listView;

    private QaAdapter questionAdapter;

    public static HelpQuestionFrag newInstance() {
        Bundle args = new Bundle();
        HelpQuestionFrag fragment = new HelpQuestionFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_help_question;
    }

    @Override
    public void onFirstVisible() {
        loadQuestions();
    }

    @Override
    public void onVisibleAgain() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {
        // Only the list is looked up here. initData sets its adapter and click listener, so it
        // relies on this having run first.
        listView = (ListView) findView(R.id.list_view_activity_feedback);
    }

    @Override
    public void initData() {
        // The presenter is kept in the inherited listener field and cast back below. Reload goes
        // straight to loadQuestions, which shows the loading view itself.
        listener = new QaListPresenter(getActivity(), this) {
            @Override
            public ViewGroup getContainer() {
                return (RelativeLayout) findView(R.id.rl_frag_help_and_question);
            }

            @Override
            public void onReloadClick() {
                loadQuestions();
            }
        };

        presenter = (QaListPresenter) listener;
        questionAdapter = new QaAdapter(getActivity());
        listView.setAdapter(questionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter directly because no header views are added. The
                // click is logged through the presenter before the page opens.
                QaInfo questionInfo = (QaInfo) questionAdapter.getItem(position);
                presenter.logQaClick(questionInfo);

                Intent intent = new Intent(getActivity(), WebViewAty.class);
                // WebViewAty receives the question's url and the FAQ string as its title.
                intent.putExtra("url", questionInfo.getUrl());
                intent.putExtra("title", CommonUtils.getStringRes(R.string.FAQ));
                startActivity(intent);
            }
        });

        presenter.showLoading(false);
    }

    /**
     * Results are appended in response order and the adapter is not cleared here, so each
     * successful load adds its items after any already shown. hasMore is not used, so no further
     * pages are requested.
     */
    private void loadQuestions() {
        presenter.showLoading(false);
        presenter.refresh(new DataProvider.LoadCallback() {
            @Override
            public void onListResult(List<Object> resultList, boolean hasMore) {
                presenter.hideLoading();
                for (int i = 0; i < resultList.size(); i++) {
                    questionAdapter.addItem(resultList.get(i));
                }
                questionAdapter.notifyDataChanged();
            }

            @Override
            public void onResult(String msg, boolean hasMore) {
                presenter.showError();
                showToast(msg);
            }
        });
    }

    @Override
    public void onFragmentHide() {

    }

}
