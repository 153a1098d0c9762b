/*
 * One event type as Gson reads it from the resources reply. It has no setters, and any flag
 * missing from the JSON reads as false.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event;

public class EventType {
    private String id;
    private String name;
    private String color;
    private boolean supportPlace;
    private boolean userCanCreateCalendar;

    public String getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public boolean getSupportPlace() {
        return supportPlace;
    }

    public boolean getUserCanCreateCalendar() {
        return userCanCreateCalendar;
    }

    /** The adapter shows each type by its name. */
    @Override
    public String toString() {
        return name;
    }
}
