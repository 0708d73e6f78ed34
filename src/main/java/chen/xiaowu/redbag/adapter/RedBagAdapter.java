/*
 * RecyclerView adapter for the main screen: seven fixed rows (title, status, settings,
 * instructions, VIP, password error, bag summary) come before one row per grabbed bag. The view
 * type equals the position for rows 0 to 6, and any later position uses type 7, a bag row. Every
 * clickable view in the fixed rows uses this adapter as its listener, and each click is forwarded
 * to the static ActivityMain.onClickByView, which tells the buttons apart by view id. setBags
 * swaps the backing list and rebinds every row.
 */
package chen.xiaowu.redbag.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import chen.xiaowu.redbag.App;
import chen.xiaowu.redbag.R;
import chen.xiaowu.redbag.activity.ActivityMain;
import chen.xiaowu.redbag.model.RedBagInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RedBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list is held by reference, and may be null until setBags is first called.
     */
    List<RedBagInfo> bags;
    private LayoutInflater inflater;

    public RedBagAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        int ret = 0;
        if (bags != null && bags.size() != 0) {
            // Null and empty lists both add nothing, so the count is never below seven.
            ret += bags.size();
        }
        // seven fixed rows precede the bag list
        ret += 7;
        return ret;
    }


    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 6 map to types 0 to 6; every later position maps to 7. For example, with
        // three bags the count is 10 and positions 7 to 9 are all type 7.
        if (position > 6) {
            return 7;
        } else {
            return position;
        }
    }

    @Override
    public void onClick(View v) {
        // Forwarding to a static method means ActivityMain tells the clicks apart by view id, not
        // by the holder.
        ActivityMain.onClickByView(v);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each case matches a type from getItemViewType; the default covers type 7, the bag rows.
        switch (viewType) {
            case 0:
                holder = new TitleHolder(inflater.inflate(R.layout.item_view_title, parent, false));
                break;
            case 1:
                holder = new StatusHolder(inflater.inflate(R.layout.item_view_stutas, parent, false));
                break;
            case 2:
                holder = new SetHolder(inflater.inflate(R.layout.item_view_set, parent, false));
                break;
            case 3:
                holder = new InstructionHolder(inflater.inflate(R.layout.item_view_instruction, parent, false));
                break;
            case 4:
                holder = new BeVipHolder(inflater.inflate(R.layout.item_view_be_vip, parent, false));
                break;
            case 5:
                holder = new ErrorPwdHolder(inflater.inflate(R.layout.item_view_error_pwd, parent, false));
                break;
            case 6:
                holder = new BagInfoTitleHolder(inflater.inflate(R.layout.item_view_bag_info_title, parent, false));
                break;
            default:
                holder = new BagHolder(inflater.inflate(R.layout.item_view_bag, parent, false));
                break;
        }
        return holder;
    }


    public class TitleHolder extends RecyclerView.ViewHolder {
        public TitleHolder(View v) {
            super(v);
        }
    }

    public class StatusHolder extends RecyclerView.ViewHolder {
        public TextView statusText;
        public TextView statusSetText;

        public StatusHolder(View v) {
            super(v);
            statusText = v.findViewById(R.id.app_stutas);
            statusSetText = v.findViewById(R.id.app_stutas_set);
            // Click listeners are set once when the holder is created, not on each bind, so
            // recycled views keep them.
            statusSetText.setOnClickListener(RedBagAdapter.this);
        }
    }

    public class SetHolder extends RecyclerView.ViewHolder {
        public View shareView;
        public View scoreView;
        public View aboutView;
        public View setView;

        public SetHolder(View v) {
            super(v);
            shareView = v.findViewById(R.id.app_to_share);
            scoreView = v.findViewById(R.id.app_to_score);
            aboutView = v.findViewById(R.id.app_to_about);
            setView = v.findViewById(R.id.app_to_set);
            shareView.setOnClickListener(RedBagAdapter.this);
            scoreView.setOnClickListener(RedBagAdapter.this);
            aboutView.setOnClickListener(RedBagAdapter.this);
            setView.setOnClickListener(RedBagAdapter.this);
        }
    }

    public class InstructionHolder extends RecyclerView.ViewHolder {
        public InstructionHolder(View v) {
            super(v);
        }
    }

    public class ErrorPwdHolder extends RecyclerView.ViewHolder {
        TextView errorPwdText;

        public ErrorPwdHolder(View v) {
            super(v);
            errorPwdText = v.findViewById(R.id.app_error_pwd);
            errorPwdText.setOnClickListener(RedBagAdapter.this);
        }
    }

    public class BeVipHolder extends RecyclerView.ViewHolder {
        TextView beVipText;

        public BeVipHolder(View v) {
            super(v);
            beVipText = v.findViewById(R.id.app_be_vip);
            beVipText.setOnClickListener(RedBagAdapter.this);
        }
    }

    public class BagInfoTitleHolder extends RecyclerView.ViewHolder {
        public View qqButton;
        public View weixinButton;
        public TextView qqCount;
        public TextView weixinCount;

        public BagInfoTitleHolder(View v) {
            super(v);
            qqButton = v.findViewById(R.id.app_to_qq);
            weixinButton = v.findViewById(R.id.app_to_weixin);
            qqCount = v.findViewById(R.id.bag_qq);
            weixinCount = v.findViewById(R.id.bag_weixin);
            qqButton.setOnClickListener(RedBagAdapter.this);
            weixinButton.setOnClickListener(RedBagAdapter.this);
            qqCount.setOnClickListener(RedBagAdapter.this);
            weixinCount.setOnClickListener(RedBagAdapter.this);
        }
    }

    public class AdHolder extends RecyclerView.ViewHolder {

        protected AdHolder() {
            super(null);
        }
    }

    public class BagHolder extends RecyclerView.ViewHolder {
        public TextView valueText;
        public TextView dateText;
        public ImageView typeIcon;

        public BagHolder(View v) {
            super(v);
            valueText = v.findViewById(R.id.bag_value_tv);
            dateText = v.findViewById(R.id.bag_date_tv);
            typeIcon = v.findViewById(R.id.bag_type_iv);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleHolder) {
            Animation anim1 = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.pub_anim_scale_in);
            anim1.setDuration(200);
            // The intro animations restart each time this row is bound, for example when it
            // scrolls back into view.
            holder.itemView.findViewById(R.id.guide_1).startAnimation(anim1);
            Animation anim2 = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.pub_anim_translate_in);
            anim2.setDuration(500);
            holder.itemView.findViewById(R.id.guide_2).startAnimation(anim2);
        } else if (holder instanceof StatusHolder) {
            ((StatusHolder) holder).statusText.setText(holder.itemView.getContext().getString(R.string.app_stutas) + (App.getInstance().getGrabStatus() == 0 ? "关闭" : "正在抢红包..."));
        } else if (holder instanceof SetHolder) {

        } else if (holder instanceof InstructionHolder) {

        } else if (holder instanceof BeVipHolder) {

        } else if (holder instanceof ErrorPwdHolder) {

        } else if (holder instanceof BagInfoTitleHolder) {
            int weixin = 0;
            int qq = 0;
            if (bags != null) {
                for (RedBagInfo bag : bags) {
                    // A count of 1001 is tallied as weixin and any other count as qq; the bag rows
                    // use the same rule to pick their icon. With no bag list both totals are 0.
                    if (bag.getCount() == 1001) {
                        weixin++;
                    } else {
                        qq++;
                    }
                }
            }
            ((BagInfoTitleHolder) holder).weixinCount.setText("" + weixin);
            ((BagInfoTitleHolder) holder).qqCount.setText("" + qq);
        } else if (holder instanceof AdHolder) {
            AdView adView = holder.itemView.findViewById(R.id.app_to_ad);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
            adView.loadAd(adRequest);
        } else if (holder instanceof BagHolder) {
            BagHolder bagHolder = (BagHolder) holder;
            // Bag rows start at position 7, so position 7 shows bags.get(0); getItemCount adds a
            // row only when there are bags, so the index stays in range.
            RedBagInfo bag = bags.get(position - 7);
            ImageLoader.getInstance().displayImage("drawable://" + (bag.getCount() == 1001 ? R.drawable.bag_weixin : R.drawable.bag_qq), bagHolder.typeIcon);
            // The value line shows the record's content and the date line shows its title,
            // matching how App.saveRecord stores them.
            bagHolder.valueText.setText(bag.getContent());
            bagHolder.dateText.setText(bag.getTitle());
        }
    }


    public void setBags(List<RedBagInfo> bags) {
        this.bags = bags;
        // The list is not copied; later changes to it show up only after refresh is called again.
        refresh();
    }

    public void refresh() {
        synchronized (this) {
            // notifyDataSetChanged rebinds every row, including the fixed rows, so the status and
            // the summary totals are rebuilt too.
            notifyDataSetChanged();
        }
    }
}
