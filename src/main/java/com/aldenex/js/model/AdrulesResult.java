/*
 * Serializable result holder with error, errors and status strings plus a list of CloudRuleModel
 * entries in more. The list reference is stored and returned as given, so the caller and this
 * object share the same list.
 */
package com.aldenex.js.model;

import com.aldenex.cloudrule.model.CloudRuleModel;

import java.io.Serializable;
import java.util.ArrayList;

public class AdrulesResult implements Serializable{
    private static final long serialVersionUID = 1L;
    private String error;
    private String errors;
    private ArrayList<CloudRuleModel> more;
    private String status;

    public String getError (){
        return error ;
    }

    public String getErrors (){
        return errors ;
    }

    public  ArrayList<CloudRuleModel> getMore(){
        return more;
    }
    public String getStatus(){
        return status ;
    }
    public void setError (String error){
        this.error  = error ;
    }

    public void setErrors (String errors){
        this.errors  = errors ;
    }
    public void setMore ( ArrayList<CloudRuleModel> more){
        this.more  = more ;
    }
    public void setStatus (String status){
        this.status  = status ;
    }
}
