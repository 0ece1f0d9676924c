/*
 * Event value object with no setters, so each field is fixed once a constructor has run. The
 * seven-argument constructor delegates to the six-argument one and then adds like_cnt.
 */
package com.raldetor.jainsadhuvihar.ModelClass;

/**
 * One event. The list builds it with its city as createdby, the detail with its city and like
 * count.
 */
public class EventModel {

    private int event_id;
    /**
     * like_cnt stays null when the six-argument constructor is used.
     */
    private String heading, description, date, ethumb, createdby, like_cnt;

    public EventModel(int event_id, String heading, String description, String date, String ethumb, String createdby) {
        this.event_id = event_id;
        this.heading = heading;
        this.description = description;
        this.date = date;
        this.ethumb = ethumb;
        this.createdby = createdby;
    }

    public EventModel(int event_id, String heading, String description, String city, String date, String ethumb, String like_cnt) {
        // The parameter order differs between the two constructors: here city comes before date,
        // but the delegated call passes date and ethumb first and city last, into createdby.
        this(event_id, heading, description, date, ethumb, city);
        this.like_cnt = like_cnt;
    }

    public int getEvent_id() {
        return event_id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getEthumb() {
        return ethumb;
    }

    public String getCreatedby() {
        return createdby;
    }
}
