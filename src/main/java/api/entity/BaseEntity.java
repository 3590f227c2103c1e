/*
 * Generic Gson-bound envelope: a status code, a message and a data payload of type T.
 */
package api.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseEntity<T> implements Serializable {

    @SerializedName("msgcode")
    public int msgcode;
    @SerializedName("message")
    public String message;
    @SerializedName("data")
    public T data;
}
