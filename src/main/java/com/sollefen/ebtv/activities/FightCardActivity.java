/*
 * Shows the fight card of one event as swipeable pages. openActivity passes the fight id, title
 * and date as extras. startView displays the title and date, then calls requestService, which
 * builds a fresh getFightCard call and a handler given a ProgressUtils instance. On success the
 * results replace the contents of modelList and a new FightCardPagerAdapter is set on the
 * ViewPager. On failure an internet alert is shown. Any pending call is cancelled before a new one
 * is built and when the activity is destroyed.
 */
package com.sollefen.ebtv.activities;

import android.content.Intent;
import android.support.annotation.StringRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import butterknife.BindView;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.adapters.FightCardPagerAdapter;
import com.sollefen.ebtv.model.events.FightCardModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FightCardActivity extends BaseActivity
{
    @BindView(R.id.fight_card_viewpager)
    ViewPager fightCardViewpager;

    @BindView(R.id.fight_card_item_title)
    TextView fightCardItemTitle;

    @BindView(R.id.fight_card_item_date)
    TextView fightCardItemDate;

    /**
     * Created once in startView. onSuccess clears and refills it rather than replacing the list.
     */
    List<FightCardModel> modelList;

    private RequestClient.OnRequestHandler<List<FightCardModel>> onRequestHandler;
    private FightCardPagerAdapter mAdapter;
    private Call<List<FightCardModel>> mCall;

    private String fightId;
    private String title;
    private String date;

    public static void openActivity(AppCompatActivity mContext, String fightId, String title, String date)
    {
        Intent intent = new Intent(mContext, FightCardActivity.class);
        intent.putExtra("fightId", fightId);
        intent.putExtra("title", title);
        intent.putExtra("date", date);

        mContext.startActivity(intent);
    }

    @Override
    protected int setContentView()
    {
        return R.layout.activity_fight_card;
    }

    @Override
    protected void startView()
    {
        setToolbarTitle(getString(R.string.fightcard_toolbar_title));

        fightId = getIntent().getStringExtra("fightId");
        title = getIntent().getStringExtra("title");
        date = getIntent().getStringExtra("date");

        modelList = new ArrayList<>();

        fightCardItemTitle.setText(title);
        fightCardItemDate.setText(date);

        requestService();
    }

    private void initRequestService()
    {
        RequestAPI api = RequestClient.createService(RequestAPI.class);

        // Cancels a call still in flight, so only the newest request stays active.
        if (mCall != null)
        {
            mCall.cancel();
        }

        mCall = api.getFightCard(fightId);

        onRequestHandler = new RequestClient.OnRequestHandler<List<FightCardModel>>(mContext, ProgressUtils.getInstance(this))
        {
            @Override
            protected void onSuccess(Response<List<FightCardModel>> response, List<FightCardModel> model)
            {
                modelList.clear();
                modelList.addAll(model);
                updateList();
            }

            @Override
            protected void onFail(@StringRes int message)
            {
                showInternetAlert(message, true);
            }
        };
    }

    private void updateList()
    {
        // A new adapter is built over the refilled list on every successful response.
        mAdapter = new FightCardPagerAdapter(this, modelList);
        fightCardViewpager.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling here keeps the request from outliving the activity.
        if (mCall != null)
        {
            mCall.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void requestService()
    {
        initRequestService();

        // A Retrofit Call can run only once, so an executed or cancelled call is cloned before
        // sending. The call just built by initRequestService is new and is normally used as is.
        mCall = mCall.isExecuted() || mCall.isCanceled() ? mCall.clone() : mCall;
        RequestClient.requestService(mCall, onRequestHandler);
    }
}
