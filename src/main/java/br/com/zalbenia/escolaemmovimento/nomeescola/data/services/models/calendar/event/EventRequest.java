/*
 * Plain form that Gson turns into the body of an update request. Its fields travel under their own
 * names, and its dates are already strings, unlike the Date fields of Event.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.calendar.event;

/**
 * The event form sent to the server; dates are "yyyy-MM-dd HH:mm".
 */
public class EventRequest {
    /**
     * Also builds the request path, so an id left unset at 0 targets "events/0".
     */
    private int id;
    private String idEventType;
    private String title;
    private String description;
    private String place;
    private String initialDate;
    private String finalDate;
    /**
     * Stays false when never set.
     */
    private boolean allDay;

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

    public String getInitialDate() {
        return initialDate;
    }

    public void setInitialDate(String initialDate) {
        this.initialDate = initialDate;
    }

    public String getFinalDate() {
        return finalDate;
    }

    public void setFinalDate(String finalDate) {
        this.finalDate = finalDate;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }
}
