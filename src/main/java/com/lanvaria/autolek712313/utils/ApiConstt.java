/*
 * Builds endpoint URLs for one remote service by appending a fixed path, and for some methods a
 * caller-supplied id, to the base address from getBaseUrl. Every builder goes through getBaseUrl,
 * so changing the base there moves all of them at once. The methods keep no state and can be
 * called in any order.
 */
package com.lanvaria.autolek712313.utils;

public class ApiConstt {
    /**
     * The trailing slash lets each path below be appended without its own leading slash; without
     * it the base and the path would join into one segment.
     */
    public static final String BASE= "http://api.vendor.example/MainService.svc/";

    public static String getBaseUrl(){
        return BASE;
    }

    public static String downloadList(){
        return getBaseUrl() + "downloadlist";
    }

    /**
     * catID is joined as given, without URL encoding, so catID "7" yields BASE + "OmeList/7", and
     * a null id gives the literal text "null".
     */
    public static String omeList(String catID){
        return getBaseUrl() + "OmeList/" + catID;
    }

    public static String categoryList(){
        return getBaseUrl() + "CategoryList";
    }

    public static String contactUs(){
        return getBaseUrl() + "Contactus";
    }

    public static String countryList(){
        return getBaseUrl() + "CountryList";
    }

    public static String feedBack(){
        return getBaseUrl() + "SaveFeedBack";
    }

    /**
     * The result ends with a slash, so a caller can append the next segment directly.
     */
    public static String productList(){
        return getBaseUrl() + "ProductList/";
    }

    public static String saveEnquiryDetail(){
        return getBaseUrl() + "SaveEnquiryDetail";
    }

    public static String saveEnquiry(){
        return getBaseUrl() + "SaveEnquiry";
    }

    public static String submitEnquiry(){
        return getBaseUrl() + "SaveCustomerEnquiry";
    }

    public static String productRange(){
        return getBaseUrl() + "ProductRange";
    }

    public static String checkEmail(){
        return getBaseUrl() + "ZNewCheckEmail";
    }


    public static String dealerLogin(){
        return getBaseUrl() + "ZNewDealerLogin";
    }

    /**
     * The id becomes the final path segment, e.g. "12" gives BASE + "ZNewAlbumListshow/12".
     */
    public static String newAlbumListshow(String id){
        return getBaseUrl() + "ZNewAlbumListshow/" + id;
    }

    public static String newCategoryProblemList(){
        return getBaseUrl() + "ZNewCategoryProblemList";
    }

    public static String newCityList(String id){
        return getBaseUrl() + "ZNewCityList/" + id;
    }

    public static String newclaimformlist(String id){
        return getBaseUrl() + "ZNewclaimformlistPost";
    }

    public static String newDealerProfileDetail(String id){
        return getBaseUrl() + "ZNewDealerProfileDetail/" + id;
    }

    public static String newEventListshow(String id){
        return getBaseUrl() + "ZNewEventListshow/" + id;
    }

    public static String newInsertClaimForm(){
        return getBaseUrl() + "ZNewInsertClaimForm";
    }

    public static String newInsertDealer(){
        return getBaseUrl() + "ZNewInsertDealer";
    }

    public static String newPhotodetails(String id){
        return getBaseUrl() + "ZNewPhotodetails/" + id;
    }

    public static String newStateList(String id){
        return getBaseUrl() + "ZNewStateList/" + id;
    }


    /**
     * The dealer id is the last path segment, e.g. "42" gives BASE + "ZZclaimnotification/42".
     */
    public static String getNotification(String dealerId) {
        return getBaseUrl() + "ZZclaimnotification/" + dealerId;
    }

    public static String newUpdateDealerProfile(){
        return getBaseUrl() + "ZNewUpdateDealerProfile";
    }

    /**
     * Like the two builders after it, this ends with a slash so a value can be appended by the
     * caller.
     */
    public static String newPartNumber(){
        return getBaseUrl() + "ZZPartNo/";
    }

    public static String newOemList(){
        return getBaseUrl() + "ZZOmeList";
    }

    public static String replacedPartName(){
        return getBaseUrl() + "ZZReplacedPartName/";
    }

    public static String replacedPartNo(){
        return getBaseUrl() + "ZZReplacedPartNo/";
    }

    public static String deviceToken(){
        return getBaseUrl() + "devicetoken";
    }

    public static String forgotPassword(){
        return getBaseUrl() + "Zforgotpassword";
    }
}
