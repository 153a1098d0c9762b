/*
 * Calendar event that screens pass to each other through Parceler and that the repository stores
 * and receives as JSON with Gson. Because Gson writes its dates as "yyyy-MM-dd HH:mm", seconds and
 * milliseconds are lost on every round trip through the device store or the server.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event;

import org.parceler.Parcel;

import java.util.Date;

/**
 * A calendar event. Status "4" marks a new event stored only on the device, "5" an edited one and
 * "3" one deleted there, until the next sync.
 */
@Parcel
public class Event {
    /**
     * The key on which updateLocalEvent and deleteLocalEvent match stored entries.
     */
    int id;
    String idEventType;
    String title;
    String description;
    String place;
    /**
     * Copied from the event type's color, for example "#00F" for type "1" in the tests.
     */
    String color;
    /**
     * Events that come from the server carry other values, such as "1".
     */
    String status;
    Date initialDate;
    Date finalDate;
    boolean allDay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdEventType() {
        return idEventType;
    }

    public void setIdEventType(String idEventType) {
        this.idEventType = idEventType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(Date initialDate) {
        this.initialDate = initialDate;
    }

    public Date getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(Date finalDate) {
        this.finalDate = finalDate;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
