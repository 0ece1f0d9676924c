/*
 * Holds one list entry parsed from the server's JSON: a numeric id plus title, info and date
 * strings.
 */
package com.raldetor.jainsadhuvihar;

public class JainModel {

    public int jainid;
    public String jaintitle,jaininfo,date;

    public JainModel(int jainid, String jaintitle, String jaininfo, String date) {
        this.jainid = jainid;
        this.jaintitle = jaintitle;
        this.jaininfo = jaininfo;
        this.date = date;
    }

}
