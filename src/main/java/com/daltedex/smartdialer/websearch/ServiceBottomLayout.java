/*
 * Builds a bottom menu bar from a JSON config string. initWithJson clears any old views, checks
 * the status, OS and menus fields, then adds a one-pixel top divider and a row of equal-width
 * buttons, one per menu entry. For each entry that has a rate URL, it fetches the rating on a
 * network thread and posts a badge onto that button on the UI thread. The bar becomes visible only
 * if at least one entry was built. After that, show and hide switch its visibility.
 * clickToActivity can start an activity described by a JSON "android" block.
 */
package com.daltedex.smartdialer.websearch;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.fairy.novel.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceBottomLayout extends RelativeLayout {

    private Context mContext;
    /**
     * This id is what the menu row's RelativeLayout.BELOW rule refers to, so the divider must keep
     * it for the row to sit under the divider.
     */
    static final int DIVIDER_ID = 1;
    static final int BUTTON_LAYOUT_ID = 2;
    private String mServiceId;
    private ServiceRequestAfterClickLink mClickEvent;
    private boolean isExternal;

    public ServiceRequestAfterClickLink getmClickEvent() {
        return mClickEvent;
    }

    public void setmClickEvent(ServiceRequestAfterClickLink clickEvent) {
        this.mClickEvent = clickEvent;
    }

    public String getmServiceId() {
        return mServiceId;
    }

    public void setmServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }



    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public ServiceBottomLayout(Context context) {
        super(context);

        mContext = context;
    }

    public ServiceBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public boolean isExternal() {
        return isExternal;
    }

    public void setExternal(boolean external) {
        isExternal = external;
    }

    public void initMenu() {
    }

    /**
     * Expects {"android":{"package":..,"class":..,"params":[{"key":..,"value":..}]}}. If either
     * object is missing, the method returns without starting anything.
     */
    private void clickToActivity(JSONObject jsonObject)
    {
        if(jsonObject==null)
        {
            return;
        }
        JSONObject androidJsonObject = jsonObject.optJSONObject("android");
        if(androidJsonObject==null)
        {
            return;
        }

        String activityPkg = androidJsonObject.optString("package");
        String activityClass = androidJsonObject.optString("class");
        Intent intent = new Intent();
        // The class name is the package string joined directly to the class string: package
        // "com.x" with class ".Main" gives "com.x.Main".
        intent.setComponent(new ComponentName(activityPkg,activityPkg+activityClass));
        JSONArray params = androidJsonObject.optJSONArray("params");
        if(params!=null)
        {
            for(int i = 0;i<params.length();i++)
            {
                JSONObject item = params.optJSONObject(i);
                if(item!=null)
                {
                    String key = item.optString("key");
                    String value = item.optString("value");
                    if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value))
                    {
                        // Only pairs where both the key and the value are non-empty become string
                        // extras. Other entries are skipped without an error.
                        intent.putExtra(key,value);
                    }
                }
            }
        }
        // The activity is started from ModelManager's context, not from this view's context.
        ModelManager.getContext().startActivity(intent);
    }

    public void initWithJson(String jsonStr) {
        // Clears the previous menu first, so calling this again replaces the bar instead of adding
        // to it.
        removeAllViews();

        try
        {
            if(TextUtils.isEmpty(jsonStr))
            {
                setVisibility(GONE);
                return;
            }
            JSONObject obj = new JSONObject(jsonStr);
            if(obj.length() == 0)
            {
                setVisibility(GONE);
                return;
            }
            String strStatus = obj.optString("status","");
            String strOS = obj.optString("os","");
            // The config must have status "available" and os "android" or "all", compared ignoring
            // case; anything else hides the bar.
            if(!strStatus.equalsIgnoreCase("available")||!(strOS.equalsIgnoreCase("android")||strOS.equalsIgnoreCase("all")))
            {
                setVisibility(GONE);
                return;
            }
            String menuStr = obj.optString("menus","");
            if(menuStr==null||menuStr.length()==0)
            {
                setVisibility(GONE);
                return;
            }
            // The menus field holds a JSON array; if it doesn't parse, the outer catch hides the
            // bar.
            JSONArray menusArray = new JSONArray(menuStr);

            View divider = new View(mContext);
            divider.setId(DIVIDER_ID);
            // A full-width strip one pixel high along the top edge.
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
            p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            divider.setBackgroundResource(R.color.ej);
            addView(divider, p);

            LinearLayout l = new LinearLayout(mContext);
            p = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            p.addRule(RelativeLayout.BELOW, DIVIDER_ID);
            p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(l, p);

            // Counts only the entries whose try block ran to the end; an entry that throws is not
            // counted.
            int totalMenuCount = 0;

            for(int i=0;i<menusArray.length();i++)
            {
                JSONObject menuItem = null;

                try
                {
                    menuItem = menusArray.getJSONObject(i);
                    final String menuName = menuItem.optString("name",null);
                    String menuType = menuItem.optString("type",null);
                    final String menuRate = menuItem.optString("rate",null);
                    JSONArray sub_menus = menuItem.optJSONArray("sub_menus");

                    final RelativeLayout button = new RelativeLayout(mContext);
                    button.setBackgroundResource(R.drawable.ik);

                    // Width 0 with weight 1 splits the row evenly, so three entries each take a
                    // third of the width.
                    LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
                    p3.weight = 1;
                    TextView tv = new TextView(mContext);
                    tv.setText(menuName);
                    tv.setTextColor(mContext.getResources().getColor(R.color.black));
                    RelativeLayout.LayoutParams tvLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    tvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    button.addView(tv,tvLayoutParams);

                    l.addView(button,p3);

                    // A one-pixel divider follows every button, the last one included.
                    View menuDivider = new View(mContext);
                    LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(1, LayoutParams.FILL_PARENT);
                    menuDivider.setBackgroundResource(R.color.ej);
                    l.addView(menuDivider, p4);

                    // The rating is fetched off the UI thread; the button captured by the closure
                    // gets the badge when the result arrives.
                    if (!TextUtils.isEmpty(menuRate) ) {
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The token is added after an "&", so the rate URL is expected to
                                // carry its own query string already.
                                String rateViewStr = NetHandler.getRequest(String.format("%s&_token=%s", menuRate,WebSearchLocalAssistant.getAuthToken()));
                                String avg_rate = "0";
                                final String fValue;
                                try {
                                    JSONObject rateObject = new JSONObject(rateViewStr).optJSONObject("result");
                                    String status = rateObject.optString("status","");

                                    // The badge appears only when result.status is "1", avg_rate
                                    // is not "0", and the value is at least 1. Any other answer,
                                    // or a parse error, leaves the button plain.
                                    if(!status.equals("1"))
                                        return;
                                    avg_rate = rateObject.optString("avg_rate", "0");

                                    if(avg_rate.equals("0"))
                                        return;
                                    float value = Float.valueOf(avg_rate);
                                    if(value<1)
                                        return;

                                    // Rounds to one decimal place and adds a fixed suffix: 4.26
                                    // becomes round(42.6)=43, then 43/10.0 = 4.3.
                                    fValue = String.valueOf((Math.round(Float.valueOf(avg_rate) * 10))/10.0) + "分";
                                } catch (Exception e) {
                                    TLog.printStackTrace(e);
                                    return;
                                }

                                // The view is changed on the UI thread, because this code is
                                // running on the network thread.
                                UiThreadExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        TextView tv = new TextView(mContext);
                                        tv.setText(fValue);
                                        tv.setTextColor(mContext.getResources().getColor(R.color.white));
                                        tv.setGravity(Gravity.CENTER);
                                        tv.setTextSize(10.0f);

                                        // The badge is a small fixed-size label pinned to the
                                        // button's top-right corner, with margins taken from
                                        // dimension resources.
                                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.rm),
                                                (int)getResources().getDimension(R.dimen.rj));

                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                                        tv.setBackgroundResource(R.drawable.ht);
                                        layoutParams.rightMargin = (int)getResources().getDimension(R.dimen.rk);
                                        layoutParams.topMargin = (int)getResources().getDimension(R.dimen.rl);

                                        button.addView(tv, layoutParams);
                                    }
                                });



                            }
                        }, BackgroundExecutor.ThreadType.NETWORK);
                    }
                    totalMenuCount++;
                }catch (Exception e)
                {
                    // a malformed menu item is skipped
                }

            }

            // Visibility is decided only by the count of entries built successfully.
            if(totalMenuCount<=0)
                setVisibility(GONE);
            else
                setVisibility(VISIBLE);
        }catch (Exception e)
        {
            // malformed menu json hides the bar
            TLog.printStackTrace(e);
            // Drops any divider or buttons that were added before the failure.
            removeAllViews();
            setVisibility(GONE);
        }
    }

    /**
     * Does nothing when the bar has no children, so a bar that initWithJson cleared stays hidden.
     */
    public void show() {
        int count = getChildCount();
        if(count>0)
            setVisibility(VISIBLE);
    }

    public void hide() {
        int count = getChildCount();
        if(count>0)
            setVisibility(GONE);
    }
}
