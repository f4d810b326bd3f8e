/*
 * Holds public static, non-final endpoint strings and integer type codes. Two roots come from JVM
 * system properties with built-in defaults, and every derived URL is joined onto a root once, when
 * the class is initialized. Changing a root afterwards leaves the derived URLs as they were. Set
 * the properties before the class is first touched.
 */
package com.obrovia.brain.constant;

/**
 * This file contains the constant URLs, keys and type values used in the app
 */
public class Constant {
    /**
     * The default ends in a slash because paths are appended with no separator. A custom value
     * needs the same trailing slash, or the joined URLs run together.
     */
    public static String BASE_URL = System.getProperty("brain.base_url", "https://api.example/");
    public static String API_URL = BASE_URL+"app/v2/";

    /**
     * Read the same way as BASE_URL and needs a trailing slash for the same reason.
     */
    public static String RAILWAY_URL = System.getProperty("brain.railway_url", "https://api.railwayapi.com/v2/");

    public static String IRCTC_API_KEY="YOUR_RAILWAY_API_KEY";
    public static String TRAIN_ROUTE_URL=RAILWAY_URL+"route/train/";
    public static String STATION_AUTOCOMPLETE_URL=RAILWAY_URL+"suggest-station/name/";
    public static String TRAIN_BETWEEN_STATION_URL=RAILWAY_URL+"between/source/";
    public static String STATION_STATUS_URL=RAILWAY_URL+"arrivals/station/";
    public static String TRAIN_SUGGESTION_URL=RAILWAY_URL+"suggest-train/train/";
    /**
     * Not derived from RAILWAY_URL. It ends with an escaped double quote, so whatever a caller
     * appends follows a literal quote character.
     */
    public static String ROME_SUGGEST_BASE_URL="http://free.rome2rio.com/api/1.4/json/Autocomplete?query=\"";
    public static String RUNNING_STATUS_URL=RAILWAY_URL+"live/train/";
    public static String SEAT_AVAILABILITY_URL=RAILWAY_URL+"check-seat/train/";
    public static String PNR_STATUS_URL=RAILWAY_URL+"pnr-status/";

    /*WebApi*/
    public static String TOURIST_ATTRACTION_BANNAR_URL=API_URL+"tourist.getWithBanner";
    public static String TOURIST_ATTRACTION_BY_CAT=API_URL+"tourist.getByCatId";
    public static String TOURIST_ATTRACTION=API_URL+"tourist.get.inc.php";
    public static String TOURIST_ATTRACTION_HOME_URL=API_URL+"tourist.getForHome.inc.php";
    public static String TOURIST_ATTRACTION_DETAILS_URL=API_URL+"tourist.getById";
    public static String ATTRACTION_CATEGORIES_URL=API_URL+"tourist.getAllCat";
    public static String RESTAURANTS_BANNER_URL=API_URL+"restaurant.getWithBanner";
    public static String RESTAURANTS_URL=API_URL+"restaurant.get.inc.php";
    public static String RESTAURANTS_DETAIL_URL=API_URL+"restaurant.getById.inc.php";
    public static String NIGHT_LIFE_URL=API_URL+"nightLife.get.inc.php";
    public static String NIGHT_LIFE_BANNER_URL=API_URL+"nightLife.getWithBanner";
    public static String NIGHT_LIFE_DETAIL_URL=API_URL+"nightLife.getById.inc.php";
    public static String MALLS_URL=API_URL+"malls.get.inc.php";
    public static String MALLS_BANNER_URL=API_URL+"malls.getWithBanner";
    public static String MALLS_DETAILS_URL=API_URL+"malls.getById";
    public static String MARKETS_URL=API_URL+"markets.get.inc.php";
    public static String MARKETS_BANNER_URL=API_URL+"markets.getWithBanner";
    public static String MARKETS_DETAILS_URL=API_URL+"markets.getById";
    public static String TRANSPORTAION_URL=API_URL+"transportation.get.inc.php";
    public static String TRANSPORTATION_BANNER_URL=API_URL+"transportation.getWithBanner";
    public static String TRANSPORTATION_DETAIL_URL=API_URL+"transportation.getById";
    public static String SEARCH_URL=API_URL+"search.get";
    public static String CITY_LIST_URL=API_URL+"other.citylist";
    public static String NEARME_URL=API_URL+"nearMe.get";

    public static String SHOPS_URL=API_URL;
    public static String SHOPS_BANNER_URL=API_URL;

    /**
     * Account and wish-list endpoints are also joined onto API_URL, so they follow brain.base_url.
     */
    public static String LOGIN_URL=API_URL+"other.signIn";
    public static String REGISTRATION_URL=API_URL+"other.signUp";
    public static String FORGET_PASSWORD_URL=API_URL+"sendMail.forgotPass";
    public static String ADD_WISH_LIST_URL=API_URL+"me.set";
    public static String GET_MY_WISH_LIST_URL=API_URL+"me.get";
    public static String DELETE_ITEM_LIST_URL=API_URL+"me.del";


    /**
     * Category codes run from 1 to 6, one distinct value per listing kind.
     */
    public static int TouristAttractionType=1;
    public static int RestaurantType=2;
    public static int NightLifeType = 3;
    public static int MallsType = 4;
    public static int MarketsType = 5;
    public static int TransportationType = 6;

    /*LayoutType*/
    public static int LISTVIEWTYPE = 2;
    /**
     * Layout codes 1 to 3 reuse numbers that are also category codes, so the two sets must not
     * share a field.
     */
    public static int PAGERVIEWTYPE = 1;
    public static int PROFILETYPE = 3;



}
