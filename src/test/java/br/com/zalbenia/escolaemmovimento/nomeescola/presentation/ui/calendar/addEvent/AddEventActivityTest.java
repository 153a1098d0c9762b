/*
 * Robolectric tests that drive AddEventActivity through its views and dialogs against a local
 * SchoolServer on server_url's port. The server accepts only the token it was started with and
 * serves the TYPES resources plus one event with id 7 and status "1". Before each test, the
 * signed-in user is written where getLoggedUser reads it. Replies are delivered on the main
 * looper, so helpers keep idling it until the expected toast, view state or adapter appears.
 * Device events are seeded and read through EventRepositoryImpl directly.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.colegioreacao.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.EventRepositoryImpl;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.user.User;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DateUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.URI;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

@RunWith(RobolectricTestRunner.class)
public class AddEventActivityTest {
    /**
     * Three types: "1" allows a place, "12" does not, and "3" lacks userCanCreateCalendar, so the
     * spinner leaves it out. The string stops after the array's comma so startServer can append
     * the events and close the object.
     */
    private static final String TYPES = "{\"eventTypes\": ["
            + "{\"id\": \"1\", \"name\": \"Aula\", \"color\": \"#00F\", \"supportPlace\": true, \"userCanCreateCalendar\": true},"
            + "{\"id\": \"12\", \"name\": \"Prova\", \"color\": \"#F00\", \"userCanCreateCalendar\": true},"
            + "{\"id\": \"3\", \"name\": \"Feriado\"}],";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Its token matches the one startServer is normally given, so server calls are accepted; its
     * id keys the device store.
     */
    private final User user = new Gson().fromJson("{\"id\": \"u1\", \"token\": \"t0ken\"}", User.class);
    private SchoolServer server;
    private ActivityController<AddEventActivity> controller;
    private AddEventActivity activity;

    @Before
    public void signInAndStartServer() throws Exception {
        // commit writes synchronously, so the activity finds the user as soon as it starts.
        context.getSharedPreferences("session", 0).edit().putString("user", new Gson().toJson(user)).commit();
        server = startServer("t0ken");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SchoolServer startServer(String token) throws Exception {
        // The port is taken from server_url so the app's requests reach this server; calls with
        // any other token are refused, as the 401 case shows.
        return new SchoolServer(URI.create(context.getString(R.string.server_url)).getPort(), token, TYPES + "\"events\": [{\"id\": 7, \"title\": \"Feira\", \"status\": \"1\"}]}");
    }

    private static Event event(int id, String status, String type) {
        // Uses the repository's date format, so these events parse and store the same way; the
        // place "Pátio" and the 16:30 end are what the edit screen should show.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create().fromJson("{\"id\": " + id + ", \"status\": \""
                + status + "\", \"idEventType\": \"" + type + "\", \"color\": \"#00F\", \"title\": \"Feira\", \"place\": \"Pátio\","
                + " \"initialDate\": \"2027-03-10 14:00\", \"finalDate\": \"2027-03-10 16:30\"}", Event.class);
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to 10 s, running main-looper tasks each round so posted replies
        // are delivered, and fails with "timed out" when the time runs out.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
        }
    }

    private void toast(int message, Object... args) throws InterruptedException {
        // Compares the fully formatted message, such as error_server with 401, against the latest
        // toast's text.
        waitFor(() -> context.getString(message, args).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void launch(Event event) {
        Intent intent = new Intent(context, AddEventActivity.class);
        if (event != null) {
            intent.putExtra("EXTRAS_ADD_EVENT", Parcels.wrap(event));
        }
        controller = Robolectric.buildActivity(AddEventActivity.class, intent).setup();
        activity = controller.get();
    }

    private void open(Event event) throws InterruptedException {
        launch(event);
        // An adapter on the type spinner means the resources reply has arrived.
        waitFor(() -> ((Spinner) view(R.id.add_event_spinner_type_event)).getAdapter() != null);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void click(int id) {
        // Idles before the click so pending work, such as showing a dialog, is done, and after it
        // so posted follow-ups run.
        idle();
        view(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button of the latest dialog (android.R.id.button1 is yes) and runs only its click. */
    private void press(int button) {
        // Lets the dialog finish showing before its button is looked up.
        idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private void save(String title) {
        ((TextView) view(R.id.add_event_edit_text_title)).setText(title);
        click(R.id.action_bar_button_save_event);
    }

    private void selectType(int position) {
        ((Spinner) view(R.id.add_event_spinner_type_event)).setSelection(position);
        idle();
    }

    private void goOffline() {
        // A null active network makes AppUtils.isConnected report no connection, while the local
        // server itself still answers.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void store(Event event) {
        new EventRepositoryImpl(context).saveLocalEvent(context, user, event);
    }

    private List<Event> stored() {
        return new EventRepositoryImpl(context).getLocalEvents(context, user);
    }

    private int syncRequests() {
        // Counts sync requests for the same authority that requestSync uses.
        return ShadowContentResolver.getStatus(null, context.getPackageName() + ".provider").syncRequests;
    }

    @Test
    public void opensNewEventWithCreatableTypesAndLeavesOnBack() throws Exception {
        // Captured before opening so the start time can still be checked if the minute changes
        // meanwhile.
        Date before = new Date();
        open(null);
        Spinner types = (Spinner) view(R.id.add_event_spinner_type_event);
        assertEquals(context.getString(R.string.add_event_new_event), text(R.id.action_bar_custom_title));
        assertEquals(View.VISIBLE, view(R.id.action_bar_button_save_event).getVisibility());
        // Only the two types with userCanCreateCalendar set are offered.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("Prova", types.getAdapter().getItem(1).toString());
        assertEquals(DateUtils.formatDisplayDate(before, context), text(R.id.add_event_buttom_final_date));
        String start = text(R.id.add_event_buttom_initial_hour);
        // The default start is the current time, which may move on by one minute during the
        // launch.
        assertTrue(start.equals(DateUtils.formatTime(before)) || start.equals(DateUtils.formatTime(new Date())));
        // The default end follows formatFinalTime from the shown start; for example, "09:20" gives
        // "10:20", capped at "23:59".
        assertEquals(DateUtils.formatFinalTime(DateUtils.parse(start, "HH:mm")), text(R.id.add_event_buttom_final_hour));
        click(R.id.action_bar_back_home_button);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsLoadErrorsAndAsksAgainOnResume() throws Exception {
        // With the server down, loading the resources fails with a connection error.
        server.stop();
        launch(null);
        toast(R.string.error_no_connection);
        // The place field stays hidden while no type is loaded.
        assertEquals(View.GONE, view(R.id.add_event_local_view).getVisibility());
        // A server started with another token refuses "t0ken" with 401.
        server = startServer("other");
        // Pausing and resuming asks for the resources again.
        controller.pause().resume();
        toast(R.string.error_server, 401);
        server.stop();
        server = startServer("t0ken");
        controller.pause().resume();
        waitFor(() -> ((Spinner) view(R.id.add_event_spinner_type_event)).getAdapter() != null);
    }

    @Test
    public void choosesTypeDatesTimesAndAllDay() throws Exception {
        open(null);
        // Type "12" allows no place, so its field hides, and type "1" shows it again.
        selectType(1);
        assertEquals(View.GONE, view(R.id.add_event_local_view).getVisibility());
        selectType(0);
        assertEquals(View.VISIBLE, view(R.id.add_event_local_view).getVisibility());

        // Choosing a start date also moves the end date to it.
        click(R.id.add_event_buttom_initial_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 5);
        press(android.R.id.button1);
        String fifth = DateUtils.formatDisplayDate(DateUtils.parse("2027-01-05", "yyyy-MM-dd"), context);
        assertEquals(fifth, text(R.id.add_event_buttom_final_date));
        // A later end date leaves the start date alone.
        click(R.id.add_event_buttom_final_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 0, 6);
        press(android.R.id.button1);
        assertEquals(fifth, text(R.id.add_event_buttom_initial_date));
        click(R.id.add_event_buttom_final_hour);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(9, 5);
        press(android.R.id.button1);
        assertEquals("09:05", text(R.id.add_event_buttom_final_hour));

        // All day hides the times, sets them to 00:00 and 23:59, and brings the end date back to
        // the start date.
        click(R.id.add_event_switch_all_day);
        assertEquals(View.GONE, view(R.id.add_event_buttom_initial_hour).getVisibility());
        assertEquals("00:00", text(R.id.add_event_buttom_initial_hour));
        assertEquals("23:59", text(R.id.add_event_buttom_final_hour));
        assertEquals(fifth, text(R.id.add_event_buttom_final_date));
        // Clicking the all-day row turns it off again, so the times reappear.
        click(R.id.add_event_buttom_all_day);
        assertEquals(View.VISIBLE, view(R.id.add_event_buttom_final_hour).getVisibility());
    }

    @Test
    public void savesNewEventsOnTheDevice() throws Exception {
        // Read before opening, to bound the new event's clock-based id.
        long opened = System.currentTimeMillis();
        open(null);
        ((TextView) view(R.id.add_event_edit_text_local)).setText("Pátio");
        // Type "1" sits first and is selected by default, so the place typed above is kept.
        save("Aula aberta");
        toast(R.string.add_event_save_success);
        Event saved = stored().get(0);
        // A new event stays on the device with status "4" and takes its type's color.
        assertEquals("Aula aberta Pátio 4 1 #00F", saved.getTitle() + " " + saved.getPlace() + " " + saved.getStatus()
                + " " + saved.getIdEventType() + " " + saved.getColor());
        // The test expects the id to be the clock in milliseconds cast to int, between the
        // readings taken before opening and after saving.
        assertTrue(saved.getId() >= (int) opened && saved.getId() <= (int) System.currentTimeMillis());
        assertEquals(DateUtils.formatTime(saved.getInitialDate()), text(R.id.add_event_buttom_initial_hour));
        // Saving asks for one sync so the stored event can be sent later.
        assertEquals(1, syncRequests());
        assertTrue(activity.isFinishing());

        // A second save on a fresh screen appends to the same user's list.
        open(null);
        selectType(1);
        click(R.id.add_event_switch_all_day);
        save("Prova");
        Event allDay = stored().get(1);
        assertTrue(allDay.isAllDay());
        assertEquals("12 23:59", allDay.getIdEventType() + " " + DateUtils.formatTime(allDay.getFinalDate()));
    }

    @Test
    public void refusesIncompleteOrReversedEvents() throws Exception {
        open(null);
        // An empty title is refused before anything is sent.
        save("");
        toast(R.string.add_event_fulfill_information);
        // A start of 23:59 with an end of 00:00 on the same day is reversed and gets refused.
        click(R.id.add_event_buttom_initial_hour);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(23, 59);
        press(android.R.id.button1);
        click(R.id.add_event_buttom_final_hour);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(0, 0);
        press(android.R.id.button1);
        save("Aula");
        toast(R.string.add_event_message_error_date);

        // With the server down but the device still online, a new event is not saved at all:
        // nothing is stored and the screen stays open.
        server.stop();
        launch(null);
        save("Aula");
        toast(R.string.add_event_no_conexion_save);
        assertTrue(stored().isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void editsServerEvent() throws Exception {
        // Stored first so the local copy can be updated once the server accepts the change.
        store(event(7, "1", "1"));
        open(event(7, "1", "1"));
        assertEquals(context.getString(R.string.add_event_edit_event), text(R.id.action_bar_custom_title));
        assertEquals("Pátio", text(R.id.add_event_edit_text_local));
        assertEquals("16:30", text(R.id.add_event_buttom_final_hour));
        // In edit mode the type spinner is hidden, while the place and delete controls show for
        // type "1".
        assertEquals(View.GONE, view(R.id.add_event_spinner_type_event).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.add_event_local_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.add_event_buttom_delete).getVisibility());

        ((TextView) view(R.id.add_event_edit_text_title)).setText("Feira de ciências");
        // Clicked without idling, so the locked back button and the progress dialog under
        // "DIALOG_MESSAGE" can be seen before the reply arrives.
        view(R.id.action_bar_button_save_event).performClick();
        assertFalse(view(R.id.action_bar_back_home_button).isEnabled());
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("DIALOG_MESSAGE"));
        toast(R.string.add_event_edit_success);
        assertEquals("Feira de ciências", server.getEvent("7").get("title").getAsString());
        Event local = stored().get(0);
        // The local copy takes the edit and keeps status "1".
        assertEquals("Feira de ciências 1 1", local.getTitle() + " " + local.getStatus() + " " + local.getIdEventType());
        // The result code -20 and the REQUEST_UPDATE_EVENT extra hand the edited event back to the
        // caller.
        assertEquals(-20, shadowOf(activity).getResultCode());
        Event result = Parcels.unwrap(shadowOf(activity).getResultIntent().getParcelableExtra("REQUEST_UPDATE_EVENT"));
        assertEquals("Feira de ciências", result.getTitle());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editsDeviceEventsOnlyOfflineAndServerEventsOnlyOnline() throws Exception {
        // Id 99 is unknown to the server, so the save gets a 404 and the button is enabled again
        // for a retry.
        open(event(99, "1", "1"));
        save("Feira");
        toast(R.string.error_server, 404);
        assertTrue(view(R.id.action_bar_button_save_event).isEnabled());

        // Online, editing a device-only event with status "4" ends with the generic error message
        // and closes the screen.
        open(event(5, "4", "12"));
        assertEquals(View.GONE, view(R.id.add_event_local_view).getVisibility());
        save("Prova");
        toast(R.string.error);
        assertTrue(activity.isFinishing());

        // Offline, a server event cannot be edited.
        goOffline();
        open(event(7, "1", "1"));
        save("Feira");
        toast(R.string.add_event_no_conexion_edit);

        // Offline, a device event is edited in place: the same id and color, status "5", still one
        // stored entry and one sync request.
        store(event(5, "4", "12"));
        open(event(5, "4", "12"));
        save("Prova final");
        toast(R.string.add_event_edit_success);
        Event edited = stored().get(0);
        assertEquals("5 Prova final 5 12 #00F", edited.getId() + " " + edited.getTitle() + " " + edited.getStatus()
                + " " + edited.getIdEventType() + " " + edited.getColor());
        assertEquals(1, stored().size());
        assertEquals(1, syncRequests());
        assertEquals(-20, shadowOf(activity).getResultCode());
    }

    @Test
    public void deletesServerEventAfterConfirming() throws Exception {
        open(event(7, "1", "1"));
        click(R.id.add_event_buttom_delete);
        // button1 confirms, and the delete button stays disabled while the request runs.
        press(android.R.id.button1);
        assertFalse(view(R.id.add_event_buttom_delete).isEnabled());
        toast(R.string.add_event_delete_success);
        assertNull(server.getEvent("7"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deletesDeviceEventLocallyAndReportsRefusals() throws Exception {
        open(event(7, "1", "1"));
        click(R.id.add_event_buttom_delete);
        // button2 declines, so nothing is deleted and the screen stays open.
        press(android.R.id.button2);
        idle();
        assertNotNull(server.getEvent("7"));
        assertFalse(activity.isFinishing());

        // Deleting id 99 gets a 404 and enables the delete button again.
        open(event(99, "1", "1"));
        click(R.id.add_event_buttom_delete);
        press(android.R.id.button1);
        toast(R.string.error_server, 404);
        assertTrue(view(R.id.add_event_buttom_delete).isEnabled());

        // Offline, a server event cannot be deleted.
        goOffline();
        open(event(7, "1", "1"));
        click(R.id.add_event_buttom_delete);
        press(android.R.id.button1);
        toast(R.string.add_event_no_conexion_delete);

        // Offline, an edited device event with status "5" is marked deleted with status "3" rather
        // than removed, so it stays the only entry.
        store(event(5, "5", "12"));
        open(event(5, "5", "12"));
        click(R.id.add_event_buttom_delete);
        press(android.R.id.button1);
        toast(R.string.add_event_delete_success);
        assertEquals("5 3", stored().get(0).getId() + " " + stored().get(0).getStatus());
        assertEquals(1, stored().size());
    }
}
