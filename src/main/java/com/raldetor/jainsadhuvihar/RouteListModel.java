package com.raldetor.jainsadhuvihar;

/**
 * One saved route: its row number in the list, its name and its places.
 */
public class RouteListModel {

    private int c_id;
    private String route_name, route_places;

    public RouteListModel(int c_id, String route_name, String route_places) {
        this.c_id = c_id;
        this.route_name = route_name;
        this.route_places = route_places;
    }

    public int getC_id() {
        return c_id;
    }

    public String getRoute_name() {
        return route_name;
    }

    public String getRoute_places() {
        return route_places;
    }
}
