/*
 * Builds the filter menus for event list queries, with one builder per event category, and each
 * call returns a fresh ArrayList of FilterView.FilterInfo. Every FilterInfo carries a title, a
 * default label, the HTTP parameter name the selection is sent under, and a list of FilterElement
 * pairs of display text and request value. The category builders combine the private helpers for
 * state, date and area with a type menu built inline. Where all four menus appear, the order is
 * state, date, type, area. All text is read from application resources through the two lookup
 * helpers at the bottom, and no static state is kept between calls.
 */
package com.renrebex.event;

import com.amap.api.navi.R;
import com.renrebex.applications.YetuApplication;
import com.renrebex.utils.PersistentUtil;
import com.renrebex.views.FilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static builders. Each call allocates new FilterInfo objects and lists, except the
 * area elements, which are taken as returned by the city cache.
 */
public class FilterListUtil {

    /**
     * 生成骨环相关赛事查询的过滤器数据
     */
    public static ArrayList<FilterView.FilterInfo> generateBikeFilter(){
       ArrayList<FilterView.FilterInfo> filterInfoList=new ArrayList<>();
       // Passing false selects the race wording for state values "3" and "4".
       filterInfoList.add(generateEventStateFilterInfo(false));//活动状态
       // Time ranges "1" to "3". The default label is not one of the elements.
       filterInfoList.add(generateDateFilterInfo(false));//筛选时间
       //设置赛事类型
       FilterView.FilterInfo eventTypeinfo=new FilterView.FilterInfo();
        // Entries of this array get request values from their position plus one, so the first
        // entry is sent as "1".
        String[] arrays0=getStringArray(R.array.filter_bike_event_types);
        eventTypeinfo.filterName=getString(com.renrebex.appliction.R.string.filter_type);
        eventTypeinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_all_type);
        // The bike, TieSan and run type menus all send their choice under this same parameter
        // name.
        eventTypeinfo.paramsName="event_level_json";//http请求参数
        eventTypeinfo.filterElements=new ArrayList<>();
        // Every array entry is appended first. The fixed entries below are then spliced in from
        // position 4.
        for (int i=0;i<arrays0.length;i++){
            eventTypeinfo.filterElements.add(new FilterView.FilterElement(arrays0[i],String.valueOf(i+1)));
        }
        // add(4, ...) needs at least four array entries already in the list, or it throws
        // IndexOutOfBoundsException. Each later insert lands right after the previous one, so the
        // fixed entries fill positions 4 to 21 and any array entries past the fourth shift behind
        // them. For a six-entry array: positions 0-3 hold "1" to "4", positions 4-21 hold the
        // fixed codes from "12" to "23", and positions 22-23 hold "5" and "6".
        eventTypeinfo.filterElements.add(4,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.road),"12"));
        eventTypeinfo.filterElements.add(5,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.hill_cross),"13"));
        eventTypeinfo.filterElements.add(6,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.hill_marathon),"14"));
        // The fixed codes do not follow their list positions, so each new fixed entry needs its
        // own explicit code.
        eventTypeinfo.filterElements.add(7,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.online),"10"));
        eventTypeinfo.filterElements.add(8,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.challenge),"11"));
        eventTypeinfo.filterElements.add(9,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.climbing),"15"));
        eventTypeinfo.filterElements.add(10,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.type_round),"24"));
        eventTypeinfo.filterElements.add(11,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.orienteering),"16"));
        eventTypeinfo.filterElements.add(12,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.relay),"17"));
        eventTypeinfo.filterElements.add(13,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.place),"18"));
        eventTypeinfo.filterElements.add(14,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.qiyou),"7"));
        eventTypeinfo.filterElements.add(15,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.sujiang),"5"));
        eventTypeinfo.filterElements.add(16,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.xiaolun),"6"));
        eventTypeinfo.filterElements.add(17,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.long_journey),"20"));
        eventTypeinfo.filterElements.add(18,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.four_two),"21"));
        eventTypeinfo.filterElements.add(19,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.qipao),"8"));
        eventTypeinfo.filterElements.add(20,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.event_activity),"22"));
        eventTypeinfo.filterElements.add(21,new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.type_other),"23"));
        // Added after state and date, so the type menu is third and area is last.
        filterInfoList.add(eventTypeinfo);
        // Cache key "1" is shared with the Hua and run menus. A null result falls back to the
        // built-in province list.
        filterInfoList.add(generateAreaFilterInfo(PersistentUtil.getFilterCityCache("1")));

        return filterInfoList;
    }

    /**
     * 生成滑翔相关赛事查询的过滤器数据
     */
    public static ArrayList<FilterView.FilterInfo> generateHuaFilter(){
        // There is no type menu here: only state, date and area, using the same area cache key "1"
        // as the bike menu.
        ArrayList<FilterView.FilterInfo> filterInfoList=new ArrayList<>();
        filterInfoList.add(generateEventStateFilterInfo(false));
        filterInfoList.add(generateDateFilterInfo(false));
        filterInfoList.add(generateAreaFilterInfo(PersistentUtil.getFilterCityCache("1")));
        return filterInfoList;
    }

    /**
     * 生成铁三相关赛事查询的过滤器数据
     */
    public static ArrayList<FilterView.FilterInfo> generateTieSanFilter(){
        ArrayList<FilterView.FilterInfo> filterInfoList=new ArrayList<>();
        filterInfoList.add(generateEventStateFilterInfo(false));
        filterInfoList.add(generateDateFilterInfo(false));
        //设置赛事类型
        FilterView.FilterInfo eventTypeinfo=new FilterView.FilterInfo();
        // Only entries 1, 2, 3 and 5 of this array are read, so it must hold at least six strings
        // or the indexing below throws ArrayIndexOutOfBoundsException. Entries 0 and 4 never
        // appear in the menu.
        String[] arrays0=getStringArray(R.array.filter_tiesan_event_types);
        eventTypeinfo.filterName=getString(com.renrebex.appliction.R.string.filter_type);
        eventTypeinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_all_type);
        eventTypeinfo.paramsName="event_level_json";//http请求参数
        eventTypeinfo.filterElements=new ArrayList<>();
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(arrays0[1],"1"));
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(arrays0[2],"2"));
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(arrays0[3],"3"));
        // The sixth array entry is sent as "4", so the codes here follow list order, not array
        // index.
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(arrays0[5],"4"));
        // These two appended entries use the same codes as the bike menu's online ("10") and relay
        // ("17") entries.
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.online),"10"));
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.relay),"17"));

        filterInfoList.add(eventTypeinfo);
        // Area cache key "2" is used only by this menu.
        filterInfoList.add(generateAreaFilterInfo(PersistentUtil.getFilterCityCache("2")));
        return filterInfoList;
    }

    /**
     * 生成自由出游相关赛事查询的过滤器数据
     */
    public static ArrayList<FilterView.FilterInfo> generateChuYouFilter(){
        // Unlike the race builders, this one passes true to the state and date helpers, sends its
        // type under "sort", adds an order menu, and has no area menu.
        ArrayList<FilterView.FilterInfo> filterInfoList=new ArrayList<FilterView.FilterInfo>();
        //设置活动状态
        FilterView.FilterInfo eventStateinfo=generateEventStateFilterInfo(true);
       filterInfoList.add(eventStateinfo);
        //设置活动时间
        filterInfoList.add(generateDateFilterInfo(true));//筛选时间
        //设置活动类型
        String[] arrays0=getStringArray(R.array.filter_outing_types);
        FilterView.FilterInfo eventPlaceinfo=new FilterView.FilterInfo();
        eventPlaceinfo.filterName=getString(com.renrebex.appliction.R.string.filter_type);
        eventPlaceinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_all_type);
        eventPlaceinfo.paramsName="sort";//http请求参数
        eventPlaceinfo.filterElements=new ArrayList<>();
        // Here the default label is itself element zero, paired with a null value instead of a
        // code. The race type menus leave their default out of the element list.
        eventPlaceinfo.filterElements.add(new FilterView.FilterElement(eventPlaceinfo.defaultName,null));
        // Starting at 1 skips array entry 0, whose slot the default element takes, and each value
        // equals the array index. For a four-entry array the menu is default (null), entry 1 "1",
        // entry 2 "2", entry 3 "3".
        for (int i=1;i<arrays0.length;i++){
            eventPlaceinfo.filterElements.add(new FilterView.FilterElement(arrays0[i],String.valueOf(i)));
        }
        filterInfoList.add(eventPlaceinfo);
        //设置排序
        FilterView.FilterInfo eventSortinfo=new FilterView.FilterInfo();
        eventSortinfo.filterName=getString(com.renrebex.appliction.R.string.filter_order);
        eventSortinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_order_news);
        eventSortinfo.paramsName="order";//http请求参数
        eventSortinfo.filterElements=new ArrayList<>();
        // This follows the same pattern as the type menu. The default order label is element zero
        // with a null value, followed by the filter_order_hot entry "1" and the
        // filter_order_same_city entry "2".
        eventSortinfo.filterElements.add(new FilterView.FilterElement(eventSortinfo.defaultName,null));
        eventSortinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_order_hot),"1"));
        eventSortinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_order_same_city),"2"));
        filterInfoList.add(eventSortinfo);
        return filterInfoList;
    }

    /**
     * 生成跑步相关赛事查询的过滤器数据
     */
    public static ArrayList<FilterView.FilterInfo> generateRunFilter(){
        ArrayList<FilterView.FilterInfo> filterInfoList=new ArrayList<FilterView.FilterInfo>();
        //设置活动状态
        FilterView.FilterInfo eventStateinfo=generateEventStateFilterInfo(false);
        // Passing false gives the race wording, the same as the bike, Hua and TieSan menus.
        filterInfoList.add(eventStateinfo);
        //设置活动时间
        filterInfoList.add(generateDateFilterInfo(false));
        //设置赛事类型
        FilterView.FilterInfo eventTypeinfo=new FilterView.FilterInfo();
        // Run types are numbered by position from "1", and the online entry "10" is appended last.
        // For a three-entry array the values are "1", "2", "3", "10".
        String[] arrays0=getStringArray(R.array.filter_run_event_types);
        eventTypeinfo.filterName=getString(com.renrebex.appliction.R.string.filter_type);
        eventTypeinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_all_type);
        eventTypeinfo.paramsName="event_level_json";//http请求参数
        eventTypeinfo.filterElements=new ArrayList<FilterView.FilterElement>();
        for (int i=0;i<arrays0.length;i++){
            eventTypeinfo.filterElements.add(new FilterView.FilterElement(arrays0[i],String.valueOf(i+1)));
        }
        eventTypeinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.online),"10"));
        filterInfoList.add(eventTypeinfo);
        //设置省份或地区

        filterInfoList.add(generateAreaFilterInfo(PersistentUtil.getFilterCityCache("1")));
        return filterInfoList;
    }

    /**
     * 产生省份地区类型的筛选项,
     * @param filterElements 参数不为空时直接以此参数建立FilterInfo,如为空则使用默认设置的省份列表
     * @return
     */
    private static FilterView.FilterInfo generateAreaFilterInfo(List<FilterView.FilterElement> filterElements){
        // The menu title, default label and parameter name are fixed. Only the element list
        // depends on the argument.
        FilterView.FilterInfo areainfo=new FilterView.FilterInfo();
        areainfo.filterName=getString(com.renrebex.appliction.R.string.filter_area);
        areainfo.defaultName=getString(com.renrebex.appliction.R.string.filter_area_whole_nation);
        areainfo.paramsName="province_json";//http请求参数
        // A non-null list is used as given, not copied, so this FilterInfo shares it with the
        // caller. An empty non-null list is kept as is and yields a menu with no area entries.
        if(filterElements!=null){
            areainfo.filterElements=filterElements;
        }else{
            // The fallback holds 31 fixed entries, each using the same string as display text and
            // request value.
            areainfo.filterElements=new ArrayList<>();
            areainfo.filterElements.add(new FilterView.FilterElement("福建","福建"));
            areainfo.filterElements.add(new FilterView.FilterElement("广东","广东"));
            areainfo.filterElements.add(new FilterView.FilterElement("贵州","贵州"));
            areainfo.filterElements.add(new FilterView.FilterElement("河南","河南"));
            areainfo.filterElements.add(new FilterView.FilterElement("湖南","湖南"));
            areainfo.filterElements.add(new FilterView.FilterElement("陕西","陕西"));
            areainfo.filterElements.add(new FilterView.FilterElement("山西","山西"));
            areainfo.filterElements.add(new FilterView.FilterElement("云南","云南"));
            areainfo.filterElements.add(new FilterView.FilterElement("安徽","安徽"));
            areainfo.filterElements.add(new FilterView.FilterElement("澳门","澳门"));
            areainfo.filterElements.add(new FilterView.FilterElement("北京","北京"));
            areainfo.filterElements.add(new FilterView.FilterElement("重庆","重庆"));
            areainfo.filterElements.add(new FilterView.FilterElement("甘肃","甘肃"));
            areainfo.filterElements.add(new FilterView.FilterElement("广西","广西"));
            areainfo.filterElements.add(new FilterView.FilterElement("海南","海南"));
            areainfo.filterElements.add(new FilterView.FilterElement("河北","河北"));
            areainfo.filterElements.add(new FilterView.FilterElement("黑龙江","黑龙江"));
            areainfo.filterElements.add(new FilterView.FilterElement("湖北","湖北"));
            areainfo.filterElements.add(new FilterView.FilterElement("江苏","江苏"));
            areainfo.filterElements.add(new FilterView.FilterElement("江西","江西"));
            areainfo.filterElements.add(new FilterView.FilterElement("吉林","吉林"));
            areainfo.filterElements.add(new FilterView.FilterElement("辽宁","辽宁"));
            areainfo.filterElements.add(new FilterView.FilterElement("内蒙古","内蒙古"));
            areainfo.filterElements.add(new FilterView.FilterElement("宁夏","宁夏"));
            areainfo.filterElements.add(new FilterView.FilterElement("青海","青海"));
            areainfo.filterElements.add(new FilterView.FilterElement("山东","山东"));
            areainfo.filterElements.add(new FilterView.FilterElement("上海","上海"));
            areainfo.filterElements.add(new FilterView.FilterElement("四川","四川"));
            areainfo.filterElements.add(new FilterView.FilterElement("台湾","台湾"));
            areainfo.filterElements.add(new FilterView.FilterElement("天津","天津"));
            areainfo.filterElements.add(new FilterView.FilterElement("香港","香港"));
        }
        return areainfo;
    }

    /**
     * 产生活动状态类型的筛选项
     *      isActive-true:表示活动赛事，false表示非活动赛事
     * @return
     */
    private static FilterView.FilterInfo generateEventStateFilterInfo(boolean isActive){
        // State values run "1" to "4" in list order in both modes. The default
        // filter_state_unlimit label is not added as an element.
        FilterView.FilterInfo eventStateinfo=new FilterView.FilterInfo();
        eventStateinfo.filterName=getString(com.renrebex.appliction.R.string.filter_state);
        eventStateinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_state_unlimit);
        eventStateinfo.paramsName="state";//http请求参数
        eventStateinfo.filterElements=new ArrayList<FilterView.FilterElement>();
        eventStateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_state_not_start),String.valueOf(1)));//未开始是用“1”来表示
        eventStateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_state_appling),String.valueOf(2)));//报名中是用“2”来表示
        //活动赛事或非活动赛事在“3”和“4”的选择的时候是不一样的文字描述，但是其实数据是相同的，这样处理使得一个数据源能够满足两种不同的筛选要求
        if(isActive){
          // The true branch is used only by the ChuYou menu. Every race builder takes the else
          // branch.
          eventStateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_state_in_active),String.valueOf(3)));//正在进行中是用“3”来表示
          eventStateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_time_history_active),String.valueOf(4)));//活动已结束是用“4”来表示
        }else{
          eventStateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_state_in_race),String.valueOf(3)));//正在进行中是用“3”来表示
          eventStateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_time_event_end),String.valueOf(4)));//赛事已结束是用“4”来表示
        }
        return eventStateinfo;
    }

    /**
     * 产生活动日期类型的筛选项
     *      isActive-true:表示活动赛事，false表示非活动赛事
     * @return
     */
    public static FilterView.FilterInfo generateDateFilterInfo(boolean isActive){
        // This helper is public, unlike the other helpers, so it can be called on its own. Its
        // three values follow list order from "1".
        FilterView.FilterInfo dateinfo=new FilterView.FilterInfo();
        dateinfo.filterName=getString(com.renrebex.appliction.R.string.filter_time);
        dateinfo.defaultName=getString(com.renrebex.appliction.R.string.filter_time_news);
        dateinfo.paramsName="time";//http请求参数
        dateinfo.filterElements=new ArrayList<>();
        dateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_time_week),String.valueOf(1)));
        dateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_time_month),String.valueOf(2)));
        dateinfo.filterElements.add(new FilterView.FilterElement(getString(com.renrebex.appliction.R.string.filter_time_three_month),String.valueOf(3)));
        return dateinfo;
    }

    private static  String getString(int resId){
        // Resources are resolved through the application singleton instead of a passed Context.
        // The static builders therefore rely on YetuApplication.getInstance() returning the
        // running instance when they are called.
        return YetuApplication.getInstance().getString(resId);
    }

    private static String[] getStringArray(int resId){
        // This is the same lookup for string arrays. The ids passed here are R.array constants of
        // the R class imported at the top of the file.
        return YetuApplication.getInstance().getResources().getStringArray(resId);
    }
}
