/*
 * Shows the user's fitness cards as recycled rows of item_my_fitness_card. On first inflation the
 * FitnessCardViewHolder stores the row's views and also the drawable the layout gave the card
 * image. On every bind that drawable is restored before a month card swaps in its own background,
 * so a recycled row never keeps an earlier card's image. A card status of "01" or "02" hides the
 * card-type badge. Each card image gets a FitnessCardClickListener that opens the card information
 * screen.
 */
package com.alnotec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.model.FitnessCard;

import java.util.List;

/**
 * 我的健身卡列表Adapter
 */
@SuppressLint("InflateParams")
public class FitnessCardAdapter extends BaseAdapter {

    //Activity
    Activity activity;

    //健身卡实体类集合
    private List<FitnessCard> cards;

    //缓存类
    private class FitnessCardViewHolder {

        //健身卡背景
        private ImageView cardIcon;

        //健身卡背景（布局默认）
        private Drawable defaultCardIcon;

        //健身卡标签（如：季卡、月卡）
        private ImageView cardTypeIcon;

        //购买日期
        private TextView purchaseDate;

        //剩余天数
        private TextView remainingDays;

        //有效期
        private TextView effectiveDate;

    }

    /**
     * 构造方法
     * @param activity activity
     * @param cards 我的健身卡集合
     */
    public FitnessCardAdapter(Activity activity,List<FitnessCard> cards){
        // activity has package access because FitnessCardClickListener reads adapter.activity to
        // start the next screen.
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FitnessCardViewHolder holder;
        if(convertView==null){
            holder = new FitnessCardViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_fitness_card,null);

            holder.cardIcon = (ImageView)convertView.findViewById(R.id.iv_item_fiteness_card);
            // This is read once, right after inflation and before any binding, so it holds the
            // layout's own drawable rather than one set for a card.
            holder.defaultCardIcon = holder.cardIcon.getDrawable();
            holder.cardTypeIcon = (ImageView)convertView.findViewById(R.id.iv_item_fiteness_card_type);
            holder.purchaseDate = (TextView)convertView.findViewById(R.id.tv_my_Date_card_purchase);
            holder.remainingDays = (TextView)convertView.findViewById(R.id.tv_my_Date_card_surplus);
            holder.effectiveDate = (TextView)convertView.findViewById(R.id.tv_my_Date_card_effective_date);

            convertView.setTag(holder);
        }else{
            holder = (FitnessCardViewHolder)convertView.getTag();
        }

        FitnessCard card = cards.get(position);

        String cardType= card.getCardType();
        // A null card type throws here. Only "月卡" sets the background. For other types the image
        // is the one the layout inflated.
        holder.cardIcon.setImageDrawable(holder.defaultCardIcon);
        if (cardType.equals("月卡")) {
            holder.cardIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.bg_card_card_module));
        } else if (cardType.equals("季卡")) {
        }

        // Status "01" or "02" hides the badge; every other status shows it again, which also
        // resets recycled rows. A null status throws NullPointerException here.
        if(card.getCardStatus().equals("01")||card.getCardStatus().equals("02")){
            holder.cardTypeIcon.setVisibility(View.GONE);
        }else{
            holder.cardTypeIcon.setVisibility(View.VISIBLE);
        }

        holder.purchaseDate.setText(card.getPurchaseDate());
        // A value of 30 is shown as "30天".
        holder.remainingDays.setText(card.getRemainingDays()+"天");
        holder.effectiveDate.setText(card.getEffectiveDate());

        // A new listener is attached on every bind. It holds only the adapter, not the card, so
        // every card opens the same screen and no card data is passed to it.
        holder.cardIcon.setOnClickListener(new FitnessCardClickListener(this));

        return convertView;
    }
}
