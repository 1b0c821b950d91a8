/*
 * Drives a search screen for music or dance entries. Typing fills keyword, and an editor action, a
 * hot-keyword chip or a history row calls doSearch, which resets paging, records the keyword in
 * the local history and requests page 0. Every request goes out through searchAll or
 * getHotKeywords with an int tag, and callBack or callError get that tag back to decide whether to
 * replace the list, append a page or rebuild the hot chips. mEntryList is shared by the result
 * adapter, the load-more check and item clicks, and keyword is written only by the TextWatcher, so
 * callers set the EditText text before searching. Storage permission must be granted before
 * initPage wires any of this.
 */
package com.belnelia.squaredance.modular.search;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.VideoDetailActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.ConstantMusicBeanList;
import com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity;
import com.belnelia.squaredance.modular.search.adapter.SearchListAdapter;
import com.belnelia.squaredance.modular.search.adapter.SearchNotesAdapter;
import com.belnelia.squaredance.modular.search.bean.HotKeywordsBean;
import com.belnelia.squaredance.modular.search.bean.SearchBean;
import com.belnelia.squaredance.modular.search.db.SearchNote;
import com.belnelia.squaredance.util.SearchDBUtils;
import com.belnelia.squaredance.view.HHEmptyView;
import com.belnelia.squaredance.view.HotSearchLayout;
import com.belnelia.squaredance.view.LinearGradientBorderLayout;
import com.belnelia.squaredance.view.LinearGradientTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * Implements NetWorkCallBack, so it receives every HttpUtil reply it starts; the view fields stay
 * package-visible because the generated binder assigns them directly.
 */
public class SearchVideoFragment extends BaseFragment implements NetWorkCallBack {

    private static final String TAG = "SearchAllFragment";
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.iv_search_clear)
    ImageView iv_clear; // 清空EditText文本的按钮
    @Bind(R.id.ll_search_nav)
    LinearLayout ll_search_nav; // 最近搜索导航条:热门搜索和最近搜索
    @Bind(R.id.hotSearchLayout)
    HotSearchLayout hotSearchLayout; // 热门搜索布局View
    @Bind(R.id.lv_search_history)
    ListView lv_history; // 最近搜索列表
    /**
     * Result list backed by mEntryList through listAdapter; a clicked position is used directly as
     * an index into mEntryList.
     */
    @Bind(R.id.lv_result)
    ListView mListView;

    /**
     * Pull-to-refresh wrapper around the result list that also carries load-more; doSearch shows
     * it and an emptied search field hides it.
     */
    @Bind(R.id.frame_listview)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @Bind(R.id.fl_result)
    FrameLayout fl_result; // 搜索结果的根容器
    @Bind(R.id.hh_empty_view)
    HHEmptyView hh_empty_view; // 空布局
    @Bind(R.id.top)
    LinearLayout topView;
    @Bind(R.id.rootView)
    LinearLayout rootView;

    private Gson gson;
    /**
     * Set once the view is destroyed; callBack and callError return early on it because late
     * replies would touch views.
     */
    private boolean isDestroy;
    /**
     * Replaced by each request, so it only refers to the most recent HttpUtil.
     */
    private HttpUtil httpUtil;

    /**
     * Request tags handed to HttpUtil and returned in callBack: HTTP_SEARCH fetches page 0 and
     * replaces the results, IS_LOAD_MORE appends a later page, and GETHOTKEYWORDS loads the hot
     * chips.
     */
    private static final int HTTP_SEARCH = 1;
    private static final int HTTP_SEARCH_TYPE = 2;
    private static final int GETHOTKEYWORDS = 4;
    private static final int IS_REFRESH = 10;
    private static final int IS_LOAD_MORE = 11;
    /**
     * Trimmed EditText text, updated only in afterTextChanged; an empty value blocks doSearch and
     * makes back finish the activity.
     */
    private String keyword;

    private SearchListAdapter listAdapter;
    /**
     * Rows shown by listAdapter: cleared by each new search, replaced by a page-0 reply and
     * extended by load-more replies.
     */
    private List<SearchBean.DataBean> mEntryList = new ArrayList<>();
    private List<SearchNote> notes = new ArrayList<>(); // 最近搜索数据
    /**
     * Zero-based page sent to the server; reset to 0 by doSearch and by pull-refresh, and
     * incremented before each load-more request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Total taken from RecordsCount of the latest page-0 reply; it stays 0 until one arrives.
     */
    private int mRecordsCount;

    private SearchNotesAdapter notesAdapter; // 最近搜索数据Adapter
    /**
     * Chip text views and their border layouts are added in the same order, so index j in one list
     * matches the same chip in the other.
     */
    private ArrayList<LinearGradientTextView> views = new ArrayList<>();
    private ArrayList<LinearGradientBorderLayout> gradientBorderLayouts = new ArrayList<>();
    private List<HotKeywordsBean.DataEntity> hot_topic = new ArrayList<>();

    /**
     * Collects hot keywords from each reply; initChildViews points hot_topic at this same list.
     */
    private List<HotKeywordsBean.DataEntity> hot_word = new ArrayList<>();
    private SearchDBUtils searchDBUtils;

    private static final int DANCE_TYPE = 1;

    /**
     * Either 0 or DANCE_TYPE, read from the SearType argument; it picks the hint, the hot-keyword
     * category, the adapter mode and which activity a result opens.
     */
    private int searchType = 0;

    @Override
    public int bindLayout() {
        return R.layout.fragment_search_video;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        searchType = bundle.getInt("SearType");
        // getArguments must hold SearType. When the read-storage check returns false, setup waits
        // for onRequestPermissionsResult, which calls initPage once the grant arrives.
        if (CheckUtils.checkReadStoragePermissions(mContext, this)) {
            initPage();
        }
    }

    /**
     * Order matters here: searchDBUtils must exist before initSearchHistory and doSearch use it,
     * and listAdapter before any reply calls notifyDataSetChanged. The hot-keyword request goes
     * out first and its reply builds the chips asynchronously.
     */
    private void initPage() {
        if (searchType == 0) {
            et_search.setHint("搜舞曲");
        } else {
            et_search.setHint("搜舞蹈");
        }
        searchDBUtils = new SearchDBUtils(mContext);
        getHotKeywords();
        listAdapter = new SearchListAdapter(getActivity(), mEntryList, searchType);
        mListView.setAdapter(listAdapter);
        textChangeListener();
        initOnItemClickListener();
        initSearchHistory();
        // The retry button on the empty view reruns doSearch with the current keyword.
        hh_empty_view.setOnBtnClickListener(new HHEmptyView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                hh_empty_view.loading();
                doSearch();
            }
        });

        initView();
    }

    private void initView() {
        gson = new Gson();
        // Pull-to-refresh fetches page 0 again under HTTP_SEARCH, so the reply replaces the list
        // and refreshes mRecordsCount.
        mPtrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageIndex = 0;
                searchAll(HTTP_SEARCH);
            }
        });

        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        mPtrClassicFrameLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more is turned off once the loaded rows reach the server's RecordsCount,
                // and no page past the end is asked for.
                if (mRecordsCount <= mEntryList.size()) {
                    mPtrClassicFrameLayout.setNoMoreData();
                    return;
                } else {
                    mPtrClassicFrameLayout.setLoadMoreEnable(true);
                }
                // Example: RecordsCount 25 with pages of 10 loads pages 0, 1 and 2 (10, 20, then
                // 25 rows), and the next pull finds 25 <= 25 and stops. Before any page-0 reply
                // mRecordsCount is 0, so load-more stops at once.
                pageIndex++;
                searchAll(IS_LOAD_MORE);
            }
        });
    }

    // EditText输入内容改变监听
    private void textChangeListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The result container is shown on every edit. Only an emptied field hides the
                // list and the clear button and brings back the hot and history navigation. Typing
                // alone never sends a request.
                fl_result.setVisibility(View.VISIBLE);
                keyword = s.toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    hh_empty_view.setVisibility(View.GONE);
                    ll_search_nav.setVisibility(View.VISIBLE);
                    mPtrClassicFrameLayout.setVisibility(View.GONE);
                    iv_clear.setVisibility(View.GONE);
                }
            }
        });
        // Every editor action runs doSearch and is reported as handled, whatever its actionId.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                return true;
            }
        });
    }

    // 初始化搜索导航条布局，导航条可以根据服务器数据的变动而变化
    private void initChildViews() {
        // Rebuilding starts by clearing the chip views and both parallel lists, so repeated
        // hot-keyword replies leave no old entries behind.
        hotSearchLayout.removeAllViews();
        views.clear();
        gradientBorderLayouts.clear();
        // hot_topic becomes an alias of hot_word, so the chips cover every keyword gathered so
        // far.
        hot_topic = hot_word;
        for (int i = 0; i < hot_topic.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(
                    R.layout.hot_search_gradient_tv, hotSearchLayout, false);
            final LinearGradientBorderLayout gradientLayout = (LinearGradientBorderLayout) view
                    .findViewById(R.id.gradient_layout);
            final LinearGradientTextView gradientTextView = (LinearGradientTextView) view
                    .findViewById(R.id.text);
            gradientTextView.setText("#" + hot_topic.get(i).getKeyword() + "#");

            // The tag carries the DataEntity, so the click reads the plain keyword from it instead
            // of the decorated "#...#" text.
            gradientTextView.setTag(hot_topic.get(i));
            gradientTextView.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                @Override
                public void onClick(View v) {
                    gradientTextView.setChecked(true);
                    gradientLayout.setChecked(true);
                    int j = 0;
                    // 此处是为了选中其中一个Item，其他的状态一定要还原
                    for (LinearGradientTextView textView : views) {
                        // Chips are matched by their displayed text, so two chips with the same
                        // keyword both stay checked.
                        boolean isSameView = gradientTextView.getText().equals(textView.getText());
                        if (!isSameView) {
                            textView.setChecked(false);
                            // j walks gradientBorderLayouts in step with views and relies on both
                            // lists having the same order.
                            gradientBorderLayouts.get(j).setChecked(false);
                        }
                        j++;
                    }
                    String searchWord = ((HotKeywordsBean.DataEntity) v.getTag()).getKeyword();
                    // setText fires the TextWatcher, which updates keyword before doSearch reads
                    // it.
                    et_search.setText(searchWord);
                    doSearch();
                }
            });
            hotSearchLayout.addView(view);
            views.add(gradientTextView);
            gradientBorderLayouts.add(gradientLayout);
        }
    }

    // 初始化最近搜索列表数据
    private void initSearchHistory() {
        notes.clear();
        // History is loaded from the database once here; after that doSearch and clearHistory keep
        // notes in step with it. The adapter also receives searchDBUtils.
        notes.addAll(searchDBUtils.findAll());
        notesAdapter = new SearchNotesAdapter(mContext, notes, searchDBUtils);
        lv_history.setAdapter(notesAdapter);
        lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String note = notes.get(position).getKeyword();
                et_search.setText(note);
                // The cursor moves to the end of the restored text, and setText has already
                // updated keyword through the watcher.
                et_search.setSelection(note.length());
                doSearch();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, for any request code; a denial shows a toast and
        // closes the host activity.
        if (grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initPage();
        } else {
            ToastUtil.show(mContext, R.string.open_READ_EXTERNAL_STORAGE);
            getActivity().finish();
        }
    }

    @Override
    protected boolean onBackPressed() {
        // A back press with text clears the field, which through the watcher empties keyword and
        // shows the navigation again, and the next back press finishes the activity. The press
        // counts as handled in both cases.
        if (TextUtils.isEmpty(keyword)) {
            getActivity().finish();
        } else {
            et_search.setText("");
        }
        return true;
    }

    @OnClick(R.id.tv_search_cancel)
    void cancelSearch() {
        getActivity().finish();
    }

    @OnClick(R.id.iv_search_clear)
    void clearSearch() {
        et_search.setText("");
    }

    // 清空最近搜索
    @OnClick(R.id.tv_search_clear_history)
    void clearHistory() {
        // The database is cleared first, then the in-memory list, and the adapter is notified so
        // the list empties at once.
        searchDBUtils.deleteAll();
        notes.clear();
        notesAdapter.notifyDataSetChanged();
    }

    // 搜索接口
    private void searchAll(final int TAG) {
        // A new HttpUtil is built for each request with the given tag, which comes back in
        // callBack or callError to route the reply. The parameter TAG hides the class constant of
        // the same name.
        httpUtil = new HttpUtil(mContext, this, TAG);
        String url = BaseConstants.SERVER_URL + "/api/SquareDance/GetDanceOrMusicList";
        RequestParams params = null;
        try {
            params = new RequestParams(url);
            // Sent as body parameters: category is searchType, keyword is the current keyword and
            // pageIndex the current page; pageSize is always sent as 10.
            params.addBodyParameter("category", "" + searchType);
            params.addBodyParameter("keyword", keyword);
            params.addBodyParameter("pageIndex", "" + pageIndex);
            params.addBodyParameter("pageSize", "10");
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 热门关键字
     */
    public void getHotKeywords() {
        httpUtil = new HttpUtil(mContext, this, GETHOTKEYWORDS);
        RequestParams params = null;
        try {
            // Dance searches ask for hot keywords of category 2 and every other searchType asks
            // for category 3, on the LOGIN_REGISTER_URL host rather than SERVER_URL.
            if (searchType == DANCE_TYPE) {
                params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Search/GetHotKeywords?category=2");
            } else {
                params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Search/GetHotKeywords?category=3");
            }
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initOnItemClickListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SearchBean.DataBean searchItemBean = mEntryList.get(position);
                Intent intent = new Intent();
                switch (searchType) {
                    case 0:// 舞曲
                        intent.setClass(mContext, MusicPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        // The player reads a copy of the result list through a static field, and
                        // position indexes into that list.
                        ConstantMusicBeanList.musicList = new ArrayList<>(mEntryList);
                        bundle.putInt("position", position);
                        bundle.putString("url", searchItemBean.getUrl());
                        intent.putExtras(bundle);
                        break;
                    case DANCE_TYPE:// 舞蹈
                        intent.setClass(mContext, VideoDetailActivity.class);
                        // Dance results open the detail page with the entry's ID and ResourceKey
                        // as extras.
                        intent.putExtra("mVideoID", searchItemBean.getID());
                        intent.putExtra("ResourceKey", searchItemBean.getResourceKey());
                        break;
                }
                startActivity(intent);
            }
        });
    }


    private void doSearch() {
        // An empty keyword only shows a toast, and nothing else changes.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(mContext, "请输入搜索内容");
            return;
        }
        // Switches to the result view: the empty view goes into its loading state, the navigation
        // is hidden, and the list and clear button are shown.
        hh_empty_view.loading();
        ll_search_nav.setVisibility(View.GONE);
        mPtrClassicFrameLayout.setVisibility(View.VISIBLE);
        iv_clear.setVisibility(View.VISIBLE);
        // Paging starts over. The page goes back to 0, load-more is enabled again in case an
        // earlier search reached its end, the keyboard is hidden, and the old rows are cleared and
        // the list scrolled to the top before the request goes out.
        pageIndex = 0;
        mPtrClassicFrameLayout.setLoadMoreEnable(true);
        hideSoftInputView();
        mEntryList.clear();
        listAdapter.notifyDataSetChanged();
        mListView.setSelectionAfterHeaderView();
        searchAll(HTTP_SEARCH); // 网络请求服务器数据

        // 把搜索过的数据存储到数据库中
        SearchNote searchNote = new SearchNote();
        // The keyword is deleted from history before it is inserted, and notes is reloaded from
        // findAll, so the list shows what the database now holds.
        searchNote.setKeyword(keyword);
        searchDBUtils.deleteBy(keyword);
        searchDBUtils.insert(searchNote);
        notes.clear();
        notes.addAll(searchDBUtils.findAll());
        notesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroy = true;
    }

    /**
     * 隐藏系统键盘
     */
    public void hideSoftInputView() {
        // The keyboard is hidden from the focused view only when the window's soft-input mode is
        // not exactly STATE_HIDDEN and something has focus; the window is then set to
        // ALWAYS_HIDDEN either way.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
        }
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }


    /**
     * Page-0 handler: an empty reply shows the no-result message with fl_result hidden and leaves
     * mEntryList as it was, otherwise mEntryList is replaced by the new rows.
     */
    private void setListData(List<SearchBean.DataBean> searchBeanList) {
        boolean isResultNull = true;
        if (searchBeanList.size() != 0) {
            isResultNull = false;
        }
        if (isResultNull) {
            resultNull(); // 将空布局显示出来
        } else {
            hh_empty_view.success();
            fl_result.setVisibility(View.VISIBLE);
            mEntryList.clear();
            // addMoreItem appends the rows to the list that was just cleared.
            addMoreItem(searchBeanList, "药品百科", "1");
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Load-more handler: non-empty pages are appended. An empty page ends the paging and keeps
     * the loaded rows.
     */
    private void setListData(List<SearchBean.DataBean> searchBeanList, boolean isLoadMore) {
        boolean isResultNull = true;
        if (searchBeanList.size() != 0) {
            isResultNull = false;
        }
        if (isResultNull) {
            mPtrClassicFrameLayout.setNoMoreData();
        } else {
            hh_empty_view.success();
            fl_result.setVisibility(View.VISIBLE);
            mEntryList.addAll(searchBeanList);
            listAdapter.notifyDataSetChanged();
        }
    }

    private void setListDataType(SearchBean searchBean) {
    }

    private void addMoreItem(List<SearchBean.DataBean> searchBeanList, String title, String type) {
        if (searchBeanList.size() != 0) {
            mEntryList.addAll(searchBeanList);
        }
    }


    /**
     * Builds the no-result message around keyword. Keywords longer than 10 characters are cut to
     * their first 9 plus "...", so 12 characters show as 9 + 3. The red span starts at offset 6,
     * just after the opening quote, and covers the shown keyword, e.g. 6 to 9 for "abc". The gray
     * span starts 6 characters past the closing quote, at the line break, and runs to the end.
     */
    private void resultNull() {
        fl_result.setVisibility(View.GONE);
        SpannableStringBuilder builder = new SpannableStringBuilder("没有搜到 \"" + (keyword.length() > 10 ? keyword.substring(0, 9) + "..." : keyword) + "\" 相关内容\n建议您尝试其他相关词");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        ForegroundColorSpan graySpan = new ForegroundColorSpan(getResources().getColor(R.color.color3));
        builder.setSpan(redSpan, 6, 6 + (keyword.length() > 10 ? keyword.substring(0, 9) + "..." : keyword).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(graySpan, 12 + (keyword.length() > 10 ? keyword.substring(0, 9) + "..." : keyword).length(), builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hh_empty_view.nullData(null, builder, null);
    }


    @Override
    public void callBack(String data, int tag) {
        if (isDestroy) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            // A body that is not JSON (an error page) fails a search like the request itself;
            // the hot keywords stay as they are.
            if (tag != GETHOTKEYWORDS) {
                callError(e, tag);
            }
            return;
        }
        // A non-zero ResultCode shows the server's ResultMessage and skips parsing; a refused
        // search shows the empty result.
        if (jsonObject.optInt("ResultCode") != 0) {
            ToastUtil.show(mContext, jsonObject.optString("ResultMessage"));
            // Only a refused page-0 search falls back to the empty message; a refused load-more or
            // hot-keyword request only shows the toast.
            if (tag == HTTP_SEARCH) {
                resultNull();
            }
        } else {
            // Parse errors below, including a missing Data array, are caught and only printed, and
            // the list and loading state stay as they were.
            Gson gson = new Gson();
            try {
                switch (tag) {
                    case HTTP_SEARCH:// 搜索数据
                        List<SearchBean.DataBean> searchBeanList = gson.fromJson(jsonObject.optJSONArray("Data").toString(), new TypeToken<List<SearchBean.DataBean>>() {
                        }.getType());
                        setListData(searchBeanList);
                        mPtrClassicFrameLayout.refreshComplete();

                        // RecordsCount is read after the rows are shown, so when it is missing the
                        // rows still appear, the exception goes to the catch below, and the
                        // previous count is kept.
                        mRecordsCount = jsonObject.getInt("RecordsCount");

                        break;
                    case IS_LOAD_MORE:// 搜索数据
                        List<SearchBean.DataBean> searchBeanList_loadmore = gson.fromJson(jsonObject.optJSONArray("Data").toString(), new TypeToken<List<SearchBean.DataBean>>() {
                        }.getType());
                        setListData(searchBeanList_loadmore, true);
                        // Load-more replies go through the two-argument setListData, where an
                        // empty page ends paging before the load-more state is completed.
                        mPtrClassicFrameLayout.loadMoreComplete(true);
                        break;
                    case HTTP_SEARCH_TYPE:
                        SearchBean searchBean = gson.fromJson(jsonObject.optJSONObject("Data").toString(), SearchBean.class);
                        setListDataType(searchBean);
                        break;
                    case GETHOTKEYWORDS:// 热门关键字
                        // Hot keywords are parsed from the whole body rather than from Data. A
                        // non-empty list is appended to hot_word, and the chips are rebuilt even
                        // when nothing was added.
                        HotKeywordsBean hotKeywordsBean = gson.fromJson(data, HotKeywordsBean.class);
                        if (hotKeywordsBean.getData() != null && hotKeywordsBean.getData().size() > 0) {
                            hot_word.addAll(hotKeywordsBean.getData());
                        }
                        initChildViews();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        if (isDestroy) {
            return;
        }
        // Any network error switches the empty view to its empty state, whichever request failed,
        // and ends a running pull or load-more.
        mPtrClassicFrameLayout.refreshComplete();
        mPtrClassicFrameLayout.loadMoreComplete(true);
        hh_empty_view.empty();
        ToastUtil.show(mContext, R.string.net_error);
    }


}
