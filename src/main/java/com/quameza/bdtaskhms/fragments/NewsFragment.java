/*
 * Fetches news items and lists them vertically. onCreateView builds a Retrofit ApiService from the
 * stored base URL and sets up the RecyclerView before loadNews enqueues the request. Both failure
 * paths are silent: a network error, a non-2xx reply or a missing envelope leaves the list empty,
 * with no message shown.
 */
package com.quameza.bdtaskhms.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quameza.bdtaskhms.R;
import com.quameza.bdtaskhms.adapters.NewsAdapter;
import com.quameza.bdtaskhms.api.ApiService;
import com.quameza.bdtaskhms.news.NewsItem;
import com.quameza.bdtaskhms.news.NewsResponse;
import com.quameza.bdtaskhms.utils.PrefUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsFragment extends Fragment {


    ApiService apiService;
    RecyclerView recyclerView;
    String baseUrl;

    /**
     * Needs apiService and recyclerView from onCreateView. The reply arrives on the main thread,
     * so the adapter is set there directly.
     */
    private void loadNews() {
        Call<NewsResponse> getNews = apiService.getNews();
        getNews.enqueue(new Callback<NewsResponse>() {
            @Override
            public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
                try {
                    // body() is null for non-2xx replies; the resulting NullPointerException is
                    // caught below.
                    List<NewsItem> newsItems = response.body().getResponse().getData();
                    recyclerView.setAdapter(new NewsAdapter(getContext(), newsItems));
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<NewsResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // An empty base URL, or one without a trailing slash, makes Retrofit throw while building.
        baseUrl = PrefUtils.getString("BASEURL", "");
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
        recyclerView = view.findViewById(R.id.news);
        // Vertical list, one item per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        loadNews();
        return view;
    }
}
