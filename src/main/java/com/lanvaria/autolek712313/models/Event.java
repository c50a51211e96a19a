/*
 * Gson model for one event: id, title, two date strings, short and long descriptions, detail,
 * upload and location. Each is a String read from the JSON key named in its annotation, and it is
 * null when that key is absent.
 */
package com.lanvaria.autolek712313.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Event {

/**
 * Field names copy their keys' casing, such as Eventsid; setters take same-named parameters, so
 * this. is what reaches the field.
 */
@SerializedName("Eventsid")
@Expose
private String Eventsid;
@SerializedName("EventsTitle")
@Expose
private String EventsTitle;
/**
 * Eventsdate and eventedate are separate keys read into separate fields; Gson matches case
 * exactly, and both stay as unparsed text.
 */
@SerializedName("Eventsdate")
@Expose
private String Eventsdate;
@SerializedName("shortdesc")
@Expose
private String shortdesc;
/**
 * EventsDesc, EventDetail and shortdesc are three independent keys; filling one never fills the
 * others.
 */
@SerializedName("EventsDesc")
@Expose
private String EventsDesc;
@SerializedName("EventDetail")
@Expose
private String EventDetail;
@SerializedName("UploadEvents")
@Expose
private String UploadEvents;
@SerializedName("location")
@Expose
private String location;
@SerializedName("eventedate")
@Expose
private String eventedate;

public String getEventsid() {
return Eventsid;
}

public void setEventsid(String Eventsid) {
this.Eventsid = Eventsid;
}

public String getEventsTitle() {
return EventsTitle;
}

public void setEventsTitle(String EventsTitle) {
this.EventsTitle = EventsTitle;
}

public String getEventsdate() {
return Eventsdate;
}

public void setEventsdate(String Eventsdate) {
this.Eventsdate = Eventsdate;
}

public String getShortdesc() {
return shortdesc;
}

public void setShortdesc(String shortdesc) {
this.shortdesc = shortdesc;
}

public String getEventsDesc() {
return EventsDesc;
}

public void setEventsDesc(String EventsDesc) {
this.EventsDesc = EventsDesc;
}

public String getEventDetail() {
return EventDetail;
}

public void setEventDetail(String EventDetail) {
this.EventDetail = EventDetail;
}

public String getUploadEvents() {
return UploadEvents;
}

public void setUploadEvents(String UploadEvents) {
this.UploadEvents = UploadEvents;
}

public String getLocation() {
return location;
}

public void setLocation(String location) {
this.location = location;
}

public String getEventedate() {
return eventedate;
}

public void setEventedate(String eventedate) {
this.eventedate = eventedate;
}

}
