/*
 * Shows a filter panel for coach lists. It has an area grid built from the coaches list, an
 * interest grid built from loveTags, three gender options, three price options and a confirm
 * button. The package's listener classes keep a reference to this popup and write straight into
 * its package-private state: the gender and price codes, the area and interest maps, and the
 * option views whose colours mark the current pick. On confirm, joinAreaIds and joinLoveIds turn
 * the maps into comma lists for the callback, so the maps and codes must be filled before that
 * click.
 */
package com.alnotec.widget.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnotec.R;
import com.alnotec.adapter.CoachCategoryAdapter;
import com.alnotec.adapter.CoachSelectionAdapter;
import com.alnotec.callback.text.FiveStringCallback;
import com.alnotec.model.Article;
import com.alnotec.model.CoachItem;
import com.alnotec.util.ScreenUtil;
import com.alnotec.widget.MyGridView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class CoachSelectionPopup extends PopupWindow {

    private MyGridView loveGrid;
    private MyGridView areaGrid;
    private Button confirmButton;
    TextView genderUnlimitedView;
    TextView genderBoyView;
    TextView genderGirlView;
    TextView priceUnlimitedView;
    TextView priceLowHighView;
    TextView priceHighLowView;

    List<Article> coaches;
    List<CoachItem> loveTags;
    FiveStringCallback callback;

    /**
     * An empty string means no filter. The gender and price listeners replace it with codes such
     * as "01" or "02".
     */
    String gender = "";
    String price = "";
    /**
     * The maps go from integer keys to id strings. Key 0 is special to the join methods, which
     * stop when they reach it.
     */
    Map<Integer,String> areaMap = new HashMap<Integer,String>();
    Map<Integer,String> loveMap = new HashMap<Integer,String>();
    private View popView;

    /**
     * The lists and callback are stored first because the adapters and listeners built below read
     * them. Window setup and listener binding run last, after every view has been looked up.
     */
    public CoachSelectionPopup(final Activity context, List<Article> coaches,
                               List<CoachItem> loveTags, FiveStringCallback callback) {
        super(context);
        this.coaches = coaches;
        this.loveTags= loveTags;
        this.callback = callback;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        popView = layoutInflater.inflate(R.layout.popwindow_coach_selection, null);

        genderUnlimitedView = (TextView) popView.findViewById(R.id.tv_coach_selection_gender_unlimited);
        genderBoyView = (TextView) popView.findViewById(R.id.tv_coach_selection_gender_boy);
        genderGirlView = (TextView) popView.findViewById(R.id.tv_coach_selection_gender_girl);

        priceUnlimitedView = (TextView) popView.findViewById(R.id.tv_coach_selection_price_unlimited);
        priceLowHighView = (TextView) popView.findViewById(R.id.tv_coach_selection_price_lowhigh);
        priceHighLowView = (TextView) popView.findViewById(R.id.tv_coach_selection_price_highlow);

        loveGrid = (MyGridView) popView.findViewById(R.id.gv_coach_selection_love);
        areaGrid = (MyGridView) popView.findViewById(R.id.gv_coach_selection_area);
        confirmButton = (Button) popView.findViewById(R.id.bt_coach_selection_determine);

        loveGrid.setAdapter(new CoachCategoryAdapter(context, loveTags));
        areaGrid.setAdapter(new CoachSelectionAdapter(context, coaches));

        setupWindow(context);
        bindListeners(context);
    }

    private void bindListeners(Activity context) {
        // Every listener gets this popup rather than the activity, because it reads and writes the
        // popup's fields directly.
        confirmButton.setOnClickListener(new CoachSelectionConfirmListener(this));

        genderUnlimitedView.setOnClickListener(new GenderUnlimitedListener(this));
        genderBoyView.setOnClickListener(new GenderBoyListener(this));
        genderGirlView.setOnClickListener(new GenderGirlListener(this));


        priceUnlimitedView.setOnClickListener(new PriceUnlimitedListener(this));
        priceLowHighView.setOnClickListener(new PriceLowHighListener(this));
        priceHighLowView.setOnClickListener(new TabClickListener(this));

        areaGrid.setOnItemClickListener(new CoachSelectionItemListener(this));
        loveGrid.setOnItemClickListener(new CourseSelectionItemListener(this));

    }

    private void setupWindow(Activity context) {
        this.setContentView(popView);
        this.setWidth(ScreenUtil.getDisplayMetrics(context).widthPixels);
        // The height wraps the content, so the panel grows with the grids; the width spans the
        // screen.
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // The background is fully transparent, but the window still gets a non-null background
        // drawable.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
    }


    /**
     * Builds "a,b,c" from loveMap's values in the map's iteration order, which HashMap does not
     * fix. A key of 0 ends the loop: if it comes first the result is "", otherwise the ids already
     * appended are kept. Example: {3:"x", 5:"y"} yields "x,y" or "y,x", and an empty map yields
     * "".
     */
    protected String joinLoveIds() {
        Iterator iterator = loveMap.keySet().iterator();
        StringBuffer loveIds = new StringBuffer();
        int loop = 0;
        while (iterator.hasNext()){
            Integer key = (Integer) iterator.next();
            if(key == 0){
                loveIds.append("");
                break;
            }
            // The loop counter decides whether a comma goes before the value, so the list never
            // starts with a comma.
            if(loop == 0){
                loveIds.append(loveMap.get(key));
            }else{
                loveIds.append("," + loveMap.get(key));
            }
            loop++ ;
        }

        return loveIds.toString();
    }


    /**
     * Does the same join as joinLoveIds over areaMap. The confirm listener passes the result as
     * the area argument, ahead of the interest list.
     */
    protected String joinAreaIds() {
        Iterator iterator = areaMap.keySet().iterator();
        StringBuffer areaIds = new StringBuffer();
        int loop = 0;
        while (iterator.hasNext()){
            Integer key = (Integer) iterator.next();
            if(key == 0){
                areaIds.append("");
                break;
            }
            if(loop == 0){
                areaIds.append(areaMap.get(key));
            }else{
                areaIds.append("," + areaMap.get(key));
            }
            loop++ ;
        }
        return areaIds.toString();
    }
}
