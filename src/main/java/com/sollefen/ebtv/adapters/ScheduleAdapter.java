/*
 * Feeds a RecyclerView with pages of scheduled programs and lets the user ask to be reminded of
 * one. Paging works through a null placeholder row and the isLoading flag: startLoading appends
 * the placeholder and calls the listener for the next page, removeLoadingItem drops it, and
 * setLoaded(false) allows the next request. Each bound row shows title, playing state or time,
 * duration, language and thumbnail, and it stores its program as the view tag. It also gets a
 * reminder state from checkIsRemind. Tapping a row without a reminder checks the start time, asks
 * for confirmation and posts the reminder; on success the row, the saved preference and the
 * in-memory reminder list are all updated.
 */
package com.sollefen.ebtv.adapters;

import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollefen.ebtv.R;
import com.sollefen.ebtv.model.RemindModel;
import com.sollefen.ebtv.model.ScheduleModel;
import com.sollefen.ebtv.model.member.MemberInfoModel;
import com.sollefen.ebtv.utils.BaseActivity;
import com.sollefen.ebtv.utils.PreferenceHelper;
import com.sollefen.ebtv.utils.ProgressUtils;
import com.sollefen.ebtv.utils.RequestAPI;
import com.sollefen.ebtv.utils.RequestClient;
import com.sollefen.ebtv.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Programs in display order; a null element stands for the loading row at the end.
     */
    private ArrayList<ScheduleModel.Data> mDataList;
    private BaseActivity mActivity;
    private MemberInfoModel mMemberInfo;
    private List<ScheduleModel.Data> mRemindData;
    private boolean isLoading;
    private ScheduleAdapter.OnLoadMoreListener mOnLoadMoreListener;

    public ScheduleAdapter(BaseActivity mActivity) {
        this.mActivity = mActivity;
        mDataList = new ArrayList<>();
        mMemberInfo = mActivity.getMemberLogin();
        // The reminder list is read once here, and each new reminder is added to it. checkIsRemind
        // compares every bound row against this list.
        mRemindData = PreferenceHelper.getInstance(mMemberInfo).clearRemind(mActivity);
    }


    public void addItem(ScheduleModel.Data data) {
        mDataList.add(data);
        notifyItemInserted(mDataList.size() - 1);
    }

    public void removeLoadingItem() {
        // Only a trailing null is removed; afterwards the size equals the old index, so 8 rows
        // with the spinner at 7 leave size 7, which is the position reported.
        if (mDataList.size() > 0 && mDataList.get(mDataList.size() - 1) == null) {
            mDataList.remove(mDataList.size() - 1);

            notifyItemRemoved(mDataList.size());//Let the adapter know that an item is removed
        }
    }

    public void addListItem(List<ScheduleModel.Data> dataList) {
        // Each program goes through addItem, giving one insert notice per row.
        for (ScheduleModel.Data data : dataList) {
            addItem(data);
        }
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType only yields these two values, so one of the branches always runs.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_247, parent, false);
            viewHolder = new ScheduleAdapter.ItemHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.progressbar_layout, parent, false);
            viewHolder = new ProgressViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only non-null entries get an ItemHolder, so the else branch handles the spinner row;
        // setTag stores the program on the row view, where the reminder click listener reads it.
        if (holder instanceof ItemHolder)
            ((ItemHolder) holder)
                    .setTitle(mDataList.get(position).getProgram_name())
                    .setPlaying(mDataList.get(position).isPlaying(), mDataList.get(position).getTime())
                    .setDuration(mDataList.get(position).getDuration())
                    .setLanguage(mDataList.get(position).getLang())
                    .setImage(mDataList.get(position).getThumbnail())
                    .setTag(mDataList.get(position))
                    .setIsRemind(checkIsRemind(mDataList.get(position)));
        else {
            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setVisibility(View.VISIBLE);
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    public void startLoading(LinearLayoutManager linearLayoutManager, final int currentPage) {
        int totalItemCount = linearLayoutManager.getItemCount();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // With 30 rows the request fires once the last visible position reaches 28, since 30 <= 28
        // + 2; at 27 it does not.
        if (!isLoading() && totalItemCount <= (lastVisibleItem + 2)) {
            // The flag is raised here and lowered only through setLoaded, so nearby scroll events
            // cannot start a second page while one is pending.
            setLoaded(true);

            if (mOnLoadMoreListener != null) {
                // The placeholder is appended before the listener runs, so the spinner row is
                // already in the list when page currentPage + 1 is requested.
                addItem(null);
                mOnLoadMoreListener.onLoadMore(currentPage + 1);
            }
        }
    }

    private boolean checkIsRemind(ScheduleModel.Data data) {
        // A linear scan over the reminder list compares program ids without regard to case; it
        // returns on the first match and gives false for an empty list.
        if (mRemindData.size() > 0)
            for (int i = 0; i < mRemindData.size(); i++)
                if (mRemindData.get(i).getProgram_id().equalsIgnoreCase(data.getProgram_id()))
                    return true;

        return false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoaded(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOnLoadMoreListener(ScheduleAdapter.OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    private class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);

        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.schedule_item_img_cover)
        ImageView scheduleItemImgCover;
        @BindView(R.id.schedule_item_txt_title)
        TextView scheduleItemTxtTitle;
        @BindView(R.id.schedule_item_txt_status)
        TextView scheduleItemTxtStatus;
        @BindView(R.id.schedule_item_txt_duration)
        TextView scheduleItemTxtDuration;
        @BindView(R.id.schedule_item_txt_language)
        TextView scheduleItemTxtLanguage;
        @BindView(R.id.schedule_item_btn_remind)
        ImageView scheduleItemBtnRemind;
        @BindView(R.id.schedule_item_txt_remind)
        TextView scheduleItemTxtRemind;
        @BindView(R.id.schedule_item_ll_group_playing)
        LinearLayout scheduleItemLlGroupPlaying;
        @BindView(R.id.schedule_item_progresbar)
        ContentLoadingProgressBar scheduleItemProgresbar;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setIsRemind(boolean isRemind) {
            // A reminded row shows the check icon and the label; otherwise the bell shows and the
            // label keeps its space but is hidden.
            scheduleItemBtnRemind.setImageResource(isRemind ? R.drawable.ic_yes : R.drawable.ic_bell);
            scheduleItemTxtRemind.setVisibility(isRemind ? View.VISIBLE : View.INVISIBLE);
            // A reminded row gets no click listener, so it cannot be reminded twice; each bind
            // replaces the previous listener, which keeps recycled holders in step with their
            // current program.
            itemView.setOnClickListener(isRemind ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The program is read from the tag at click time, so it is whatever setTag
                    // last stored for this row.
                    ScheduleModel.Data program = (ScheduleModel.Data) v.getTag();
                    Calendar now = Calendar.getInstance();
                    // The program must start more than 15 minutes from now: at 10:00 the cutoff is
                    // 10:15, so a 10:20 start opens the dialog and a 10:10 start shows the toast.
                    now.add(Calendar.MINUTE, 15);
                    if (Utils.stringToDate(program.getStart()).compareTo(now) > 0)
                        remindProgram(program);
                    else
                        Toast.makeText(mActivity, "Can't remind this program.", Toast.LENGTH_SHORT).show();
                }
            });

        }

        private void remindProgram(final ScheduleModel.Data data) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity)
                    .setTitle(mActivity.getString(R.string.app_name))
                    .setMessage("Do you want remind this program?")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            // Without a logged-in member nothing is posted and the dialog just
                            // closes.
                            if (mMemberInfo != null) {


                                RemindModel.Request request = new RemindModel.Request();
                                request.setMember_id(mMemberInfo.getMemberInfo().getMember_id());
                                request.setProgram_id(data.getProgram_id());
                                request.setProgram_name(data.getProgram_name());
                                request.setStart(data.getStart());

                                // The request goes through RequestClient with a progress indicator
                                // from ProgressUtils, and the handler callbacks below decide what
                                // happens to the row.
                                RequestClient.requestService(
                                        RequestClient.createService(RequestAPI.class).postRemind(request),
                                        new RequestClient.OnRequestHandler<RemindModel>(mActivity, ProgressUtils.getInstance(mActivity)) {
                                            @Override
                                            protected void onSuccess(Response<RemindModel> response, RemindModel myResponse) {
                                                // A null body counts as no reminder, so the row
                                                // stays unchanged.
                                                if (myResponse != null) {

                                                    // The icon, the saved preference and the in-memory
                                                    // list are updated together, so later binds of this
                                                    // program through checkIsRemind also show it as
                                                    // reminded.
                                                    setIsRemind(true);
                                                    PreferenceHelper.getInstance(mMemberInfo)
                                                            .saveRemind(mActivity, data);
                                                    mRemindData.add(data);
                                                    Toast.makeText(mActivity, myResponse.getMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            protected void onFail(@StringRes int messageRes) {
                                                // The failure message arrives as a string resource
                                                // id, not as text.
                                                Toast.makeText(mActivity, messageRes, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog; no request is sent.
                            dialog.dismiss();
                        }
                    });
            alertDialog.create().show();
        }

        public ItemHolder setTitle(String title) {
            scheduleItemTxtTitle.setText(title);
            return this;
        }

        public ItemHolder setPlaying(boolean isPlaying, String status) {
            // While playing, the playing group replaces the status text; otherwise the status text
            // shows the given value, which onBindViewHolder takes from the program's time.
            if (isPlaying) {
                scheduleItemLlGroupPlaying.setVisibility(View.VISIBLE);
                scheduleItemTxtStatus.setVisibility(View.GONE);
            } else {
                scheduleItemLlGroupPlaying.setVisibility(View.GONE);
                scheduleItemTxtStatus.setVisibility(View.VISIBLE);
                scheduleItemTxtStatus.setText(status);
            }
            return this;
        }

        public ItemHolder setDuration(String duration) {
            scheduleItemTxtDuration.setText(duration);
            return this;
        }

        public ItemHolder setLanguage(String language) {
            scheduleItemTxtLanguage.setText(language);
            return this;
        }

        public ItemHolder setImage(String imageUrl) {
            // The cover loads through RequestClient, with the row's ContentLoadingProgressBar
            // passed along as well.
            RequestClient.loadImageWithProgress(mActivity, imageUrl, scheduleItemImgCover, scheduleItemProgresbar);
            return this;
        }

        public ItemHolder setTag(ScheduleModel.Data tag) {
            // The program stored here is what the row's click listener reads back.
            itemView.setTag(tag);
            return this;
        }
    }

    /**
     * Called from startLoading with the next page number, one more than the value passed in.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }
}
