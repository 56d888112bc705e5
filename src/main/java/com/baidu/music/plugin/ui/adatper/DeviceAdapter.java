/*
 * Shows one brand's device models as rows and highlights the model the shared effect settings mark
 * as current. Every other row becomes clickable. A click stores the model through
 * EffectSetingHelper, resets the host audio effect, and applies either a car effect file or
 * headphone EQ levels through HostMsgCenter. It then posts an EventBus message, records a detail
 * type for logging and finishes the hosting Activity. Highlighting reads the EffectSettingObject
 * obtained in the constructor on every bind.
 */
package com.baidu.music.plugin.ui.adatper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.music.plugin.R;
import com.baidu.music.plugin.config.EqualizerConfig;
import com.baidu.music.plugin.config.LogConst;
import com.baidu.music.plugin.message.eventbus.MessageCode;
import com.baidu.music.plugin.message.eventbus.UIMessage;
import com.baidu.music.plugin.model.EffectSettingObject;
import com.baidu.music.plugin.model.Model;
import com.baidu.music.plugin.plugin.HostMsgCenter;
import com.baidu.music.plugin.utils.EffectSetingHelper;
import com.baidu.music.plugin.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private List<Model> mData;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;
    private EffectSettingObject effectSettingObject;

    /**
     * data must be non-null, since getItemCount calls size on it; the list reference itself is
     * kept, not a copy.
     */
    public DeviceAdapter(Context context, List<Model> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
        mContext = context;
        // Fetched once; later binds read this object's fields but never ask the helper for it
        // again.
        effectSettingObject = EffectSetingHelper.getInstence(mContext).getEffectSettingObject();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; child views are looked
        // up once here and cached in the holder so binds skip findViewById.
        View view = mInflater.inflate(R.layout.item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tvTag = (TextView) view.findViewById(R.id.tag);
        viewHolder.tvName = (TextView) view.findViewById(R.id.name);
        viewHolder.tvLine = (TextView) view.findViewById(R.id.item_line);
        viewHolder.ivIcon = (ImageView) view.findViewById(R.id.item_icon);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Only the last row hides its separator, e.g. with 5 models position 4 hides it and
        // positions 0 to 3 show it.
        if (position == getItemCount() - 1) {
            holder.tvLine.setVisibility(View.GONE);
        } else {
            holder.tvLine.setVisibility(View.VISIBLE);
        }
        final Model model = mData.get(position);
        // A row is current only when the device switch is on, a current model exists and the model
        // ids match; any other case goes to the clickable branch.
        if (effectSettingObject.deviceSwitch && effectSettingObject.currentSettingModel != null && effectSettingObject.currentSettingModel.getModelId() == model.getModelId()) {
            // the selected row must not keep a listener from a recycled row
            holder.tvName.setOnClickListener(null);
            // A current row is highlighted only if its device type matches the setting type, e.g.
            // a headphone model while the setting type is car stays white without icon, yet still
            // has no click listener.
            if ((model.getDeviceType() == Model.DEVICE_TYPE_CAR && effectSettingObject.effectSettingType == EffectSettingObject.EFFECT_SETTING_TYPE_CAR) || (model.getDeviceType() == Model.DEVICE_TYPE_HEADPHONE && effectSettingObject.effectSettingType == EffectSettingObject.EFFECT_SETTING_TYPE_HEADPHONE)) {
                holder.ivIcon.setVisibility(View.VISIBLE);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.red_d0021b));
            } else {
                holder.ivIcon.setVisibility(View.GONE);
                holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.white));
            // Captured at bind time; the headphone branch of the click applies EQ levels only when
            // this list is non-null.
            final List<Integer> list = model.getConfigArray();
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Car models need a non-empty config file name, headphone models a non-null
                    // config array; if neither holds, nothing is applied but the Activity still
                    // finishes.
                    if (model.getDeviceType() == Model.DEVICE_TYPE_CAR && !StringUtils.isEmpty(model.getConfigFileName())) {
                        EffectSetingHelper.getInstence(mContext).addCarModle(model);
                        // In both branches the model is stored first, then the effect is reset
                        // before the new file or EQ levels are applied.
                        HostMsgCenter.getInstance().resetAudioEffect();
                        HostMsgCenter.getInstance().setAudioEffectCombine(model.getCarFileName());
                        EventBus.getDefault().post(new UIMessage<>(null, MessageCode.EVENT_OPEN_DEVICE_CAR));
                        HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_CAR_ + model.modelSortName + "_" + model.getModelName());
                    } else if (model.getDeviceType() == Model.DEVICE_TYPE_HEADPHONE && list != null) {
                        EffectSetingHelper.getInstence(mContext).addHeadphoneModle(model);
                        HostMsgCenter.getInstance().resetAudioEffect();
                        HostMsgCenter.getInstance().setEQLevels(model.getConfigArrayInt(), EqualizerConfig.EQLEVELS_HEADPHONE);
                        EventBus.getDefault().post(new UIMessage<>(null, MessageCode.EVENT_OPEN_DEVICE_HEADPHONE));
                        HostMsgCenter.getInstance().saveEffectDetailType(LogConst.DEVICE_HEADPHONE_ + model.modelSortName + "_" + model.getModelName());
                    }
                    ((Activity) mContext).finish();

                }
            });
        }
        // Set after both branches so a recycled holder always shows this row's name.
        holder.tvName.setText(model.getModelName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTag;
        TextView tvName;
        TextView tvLine;
        ImageView ivIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Same effect as updateList: the reference is replaced and every row rebinds.
     */
    public void setData(List<Model> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void updateList(List<Model> list) {
        mData = list;
        notifyDataSetChanged();
    }
    /**
     * Returns the element as Object, so callers cast it to Model.
     */
    public Object getItem(int position) {
        return mData.get(position);
    }
}
