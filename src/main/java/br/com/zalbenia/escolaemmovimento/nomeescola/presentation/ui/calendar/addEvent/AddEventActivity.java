/*
 * Builds a screen that creates a new calendar event, or edits or deletes one passed in the
 * launching intent. onCreate wires the views and the shared picker dialogs, then seeds the date
 * and time strings from the current moment or from the edited event. onResume asks the injected
 * presenter for event types; they arrive in onEventTypesLoaded and fill the type spinner. The
 * picker callbacks keep the date and time strings in step with their buttons, and fillEventForm
 * joins them into the request before a save or delete. Device-only events are saved through the
 * local repository, others through a remote update, and the caller gets the result through
 * finishWithEvent or onBackPressed.
 */
package br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.addEvent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import br.com.colegioreacao.R;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.exceptions.AppException;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.DateTimePickerListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.listeners.ExceptionListener;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventRepository;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.contracts.EventService;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.impl.EventRepositoryImpl;
import br.com.zalbenia.escolaemmovimento.nomeescola.data.services.models.calendar.event.EventRequest;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.Event;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.news.event.EventType;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.models.resources.AppResources;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.calendar.adapters.EventTypeAdapter;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.activity.BaseActivityFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs.DatePickerDialogFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.dialogs.TimePickerDialogFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.fragments.progress.dialogs.ProgressDialogFragment;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources.DaggerResourceComponent;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources.ResourceContract;
import br.com.zalbenia.escolaemmovimento.nomeescola.presentation.ui.common.presenters.resources.ResourceModule;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.AppUtils;
import br.com.zalbenia.escolaemmovimento.nomeescola.utils.DateUtils;

import com.android.volley.Response;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

public class AddEventActivity extends BaseActivityFragment
        implements DateTimePickerListener,
        ResourceContract.ResourceView {
    private ImageButton backButton;
    private TextView titleText;
    private Button saveButton;
    private EventTypeAdapter eventTypeAdapter;
    /**
     * Public so AddEventActivityMembersInjector can assign it during Dagger injection in onCreate.
     */
    public EventService eventService;
    /**
     * Public for the injector; it is attached in onResume and detached in onPause.
     */
    public ResourceContract.Presenter presenter;
    /**
     * Stays null until a non-null resource arrives, and holds only the types the user can create,
     * so spinner positions index into this filtered list.
     */
    private List<EventType> eventTypes;
    /**
     * Built up on each save from the form fields; it is the object written to the local store.
     */
    private Event newEvent;
    /**
     * Null in create mode; when set, it switches the screen to edit mode and decides whether
     * saving stays local or goes remote.
     */
    private Event originalEvent;
    private EventType selectedEventType;
    private TimePickerDialogFragment timeDialog;
    private DatePickerDialogFragment dateDialog;
    /**
     * The four strings below hold the date and time parts separately; fillEventForm joins each
     * pair with a space.
     */
    private String initialDate;
    private String finalDate;
    private String initialTime;
    private String finalTime;
    /**
     * Captured once in onCreate; it seeds the default dates and times and also supplies the id of
     * a newly created local event.
     */
    private Date currentDate;
    private RelativeLayout placeLayout;
    private EditText titleEdit;
    private EditText placeEdit;
    private EditText descriptionEdit;
    private ImageView clockIcon;
    private ImageView placeIcon;
    private Button allDayButton;
    private Button initialDateButton;
    private Button initialTimeButton;
    private Button finalDateButton;
    private Button finalTimeButton;
    private SwitchCompat allDaySwitch;
    private Spinner typeSpinner;
    private Button deleteButton;
    private View deleteShadow;
    private EventRepository eventRepository;
    /**
     * Request object that carries the type id and event id set elsewhere, plus the fields copied
     * in by fillEventForm.
     */
    private EventRequest eventForm;

    /**
     * Sets up the custom action bar and its save and back handlers; it needs the layout inflated
     * first, so onCreate calls it right after setContentView.
     */
    private void initViews() {
        setSupportActionBar(findViewById(R.id.add_event_action_bar));
        backButton = findViewById(R.id.action_bar_back_home_button);
        saveButton = findViewById(R.id.action_bar_button_save_event);
        titleText = findViewById(R.id.action_bar_custom_title);
        titleText.setText(getResources().getString(R.string.add_event_new_event));
        saveButton.setText(getResources().getString(R.string.add_event_save));
        saveButton.setVisibility(View.VISIBLE);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The form must be refreshed from the views first, because the dates parsed next
                // are read back from it.
                fillEventForm();

                try {
                    // The pattern must match the "date time" string that fillEventForm builds from
                    // the picker fields.
                    newEvent.setInitialDate(DateUtils.parse(eventForm.getInitialDate(),
                            "yyyy-MM-dd HH:mm"));
                    newEvent.setFinalDate(DateUtils.parse(eventForm.getFinalDate(),
                            "yyyy-MM-dd HH:mm"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // A title is always required; a type is required only when creating, because edit
                // mode hides the spinner and keeps the original type.
                if (titleEdit.getText().toString().isEmpty() || (originalEvent == null && TextUtils.isEmpty(eventForm.getIdEventType()))) {
                    // An empty or unloaded type list while creating means the types never arrived,
                    // so the no-connection message is shown instead of the missing-fields one.
                    if ((eventTypes != null && !eventTypes.isEmpty()) || originalEvent != null) {
                        showMessageResource(R.string.add_event_fulfill_information);
                    } else {
                        showMessageResource(R.string.add_event_no_conexion_save);
                    }
                } else {
                    // All-day events skip the order check, since their times are fixed at 00:00
                    // and 23:59.
                    if (!eventForm.isAllDay() &&
                            newEvent.getInitialDate().after(newEvent.getFinalDate())) {
                        showMessageResource(R.string.add_event_message_error_date);
                    } else {
                        // events still stored only on the device (status "4" or "5") are saved locally
                        if (originalEvent == null || originalEvent.getStatus().matches("4")
                                || originalEvent.getStatus().matches("5")) {
                            saveNewEvent();
                        } else {
                            saveEventRemotely();
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void finishWithEvent(Event event) {
        // Hands the event back to the caller, wrapped with Parceler under "REQUEST_UPDATE_EVENT"
        // and with result code -20, then closes the screen.
        setResult(-20, new Intent().putExtra("REQUEST_UPDATE_EVENT", Parcels.wrap(Event.class, event)));
        finish();
    }

    @Override
    public void onInitialDateChanged(DatePicker date) {
        // The button gets a display-formatted date, while the field keeps the date part that is
        // later joined with the time.
        initialDateButton.setText(DateUtils.formatPickerDisplayDate(date, this));
        initialDate = DateUtils.formatPickerDate(date);


        //se for uma data apenas
        finalDateButton.setText(initialDateButton.getText());
        finalDate = initialDate;

        if (allDaySwitch.isChecked()) {
            finalDateButton.setText(initialDateButton.getText());
            finalDate = initialDate;
        }

    }

    /**
     * The same formatted string serves both as the label and as the stored time part.
     */
    @Override
    public void onInitialTimeChanged(TimePicker time) {
        initialTimeButton.setText(DateUtils.formatPickerTime(time));
        initialTime = DateUtils.formatPickerTime(time);
    }

    @Override
    public void onEventTypesLoaded(AppResources eventTypesResource) {
        // A null resource is ignored and eventTypes stays null, so the next onResume requests the
        // types again.
        if (eventTypesResource != null) {
            eventTypes = new ArrayList<>();
            List<EventType> responseEventTypes = eventTypesResource.getEventTypes();

            // Only types the user may create are kept, so the spinner never offers a type the user
            // cannot use.
            for (EventType eventType : responseEventTypes) {
                if (eventType.getUserCanCreateCalendar()) {
                    eventTypes.add(eventType);
                }
            }

            // The spinner's selection listener reads eventTypes by position, so the adapter must
            // be built from this same list.
            setupTypeAdapter();

            // When editing, onCreate usually ran before the types arrived, so the place row is
            // hidden here instead.
            if (originalEvent != null && eventTypes != null) {
                // This loop only hides the place row; it never shows it, since onCreate already
                // made the row visible in edit mode.
                for (EventType eventType : eventTypes) {
                    if (eventType.getId().equals(originalEvent.getIdEventType())
                            && !eventType.getSupportPlace()) {
                        placeLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onLoadError(Exception error, AppResources resource) {
        handleError(error);
    }

    /**
     * In all-day mode the start date follows the end date, so the event stays on one day.
     */
    @Override
    public void onFinalDateChanged(DatePicker date) {

        finalDateButton.setText(DateUtils.formatPickerDisplayDate(date, this));
        finalDate = DateUtils.formatPickerDate(date);

        if (allDaySwitch.isChecked()) {
            initialDateButton.setText(finalDateButton.getText());
            initialDate = finalDate;
        }
    }

    @Override
    public void onFinalTimeChanged(TimePicker time) {
        finalTimeButton.setText(DateUtils.formatPickerTime(time));
        finalTime = DateUtils.formatPickerTime(time);
    }

    /**
     * Checking hides the time buttons, copies the start date to the end, and fixes the times to
     * 00:00 and 23:59 so the range covers the whole day; unchecking only shows the buttons again
     * and keeps 00:00 and 23:59 until the user picks new times.
     */
    public void setAllDayMode(Boolean checked) {
        if (checked) {
            initialTimeButton.setVisibility(View.GONE);
            finalTimeButton.setVisibility(View.GONE);
            finalDateButton.setText(initialDateButton.getText());
            finalDate = initialDate;
            initialTime = "00:00";
            finalTime = "23:59";
            initialTimeButton.setText(initialTime);
            finalTimeButton.setText(finalTime);


        } else {
            initialTimeButton.setVisibility(View.VISIBLE);
            finalTimeButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Intentionally empty; no dialog result is acted on here.
     */
    @Override
    public void onDialogResult(boolean confirmed, String tag) {

    }

    /**
     * Neither the event id nor the type id is set here; the spinner listener sets the type id, and
     * onCreate sets the id in edit mode.
     */
    public void fillEventForm() {
        eventForm.setAllDay(allDaySwitch.isChecked());
        eventForm.setTitle(titleEdit.getText().toString());
        eventForm.setDescription(descriptionEdit.getText().toString());
        // For example, a date part plus " " plus "14:30" gives the "yyyy-MM-dd HH:mm" form that
        // the save handler parses.
        eventForm.setInitialDate(initialDate + " " + initialTime); //Formate para o padrão com os campos do tipo calendar.
        eventForm.setFinalDate(finalDate + " " + finalTime);
        eventForm.setPlace(placeEdit.getText().toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews and the findViewById calls below.
        setContentView(R.layout.add_event_activity);

        initViews();

        // Injection fills eventService and presenter; it must happen before onResume uses the
        // presenter.
        DaggerResourceComponent.builder().resourceModule(new ResourceModule(this)).applicationComponent(getApplicationComponent()).build().inject(this);

        if (getIntent().getExtras() != null) {
            // The edit-mode event is read only when the intent carries extras.
            originalEvent = Parcels.unwrap(getIntent().getParcelableExtra("EXTRAS_ADD_EVENT"));
        }

        newEvent = new Event();
        // Starts as a blank type, and the place check further down tests this blank type in create
        // mode.
        selectedEventType = new EventType();
        eventForm = new EventRequest();
        eventRepository = new EventRepositoryImpl(this);

        placeLayout = findViewById(R.id.add_event_local_view);
        deleteButton = findViewById(R.id.add_event_buttom_delete);
        deleteShadow = findViewById(R.id.add_event_buttom_delete_shadow);
        titleEdit = findViewById(R.id.add_event_edit_text_title);
        descriptionEdit = findViewById(R.id.add_event_edit_text_description);
        placeEdit = findViewById(R.id.add_event_edit_text_local);
        clockIcon = findViewById(R.id.add_event_image_clock);
        placeIcon = findViewById(R.id.add_event_image_local);
        allDayButton = findViewById(R.id.add_event_buttom_all_day);
        initialDateButton = findViewById(R.id.add_event_buttom_initial_date);
        finalDateButton = findViewById(R.id.add_event_buttom_final_date);
        initialTimeButton = findViewById(R.id.add_event_buttom_initial_hour);
        finalTimeButton = findViewById(R.id.add_event_buttom_final_hour);
        allDaySwitch = findViewById(R.id.add_event_switch_all_day);
        typeSpinner = findViewById(R.id.add_event_spinner_type_event);
        placeIcon.setImageDrawable(AppUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.ic_place),
                ContextCompat.getColor(this, R.color.feed_light_gray)));
        clockIcon.setImageDrawable(AppUtils.tintDrawable(ContextCompat.getDrawable(this, R.drawable.ic_clock),
                ContextCompat.getColor(this, R.color.feed_light_gray)));
        // One dialog of each kind serves both the start and end buttons; setInitial is set before
        // each show so the result goes to the right callback.
        timeDialog = new TimePickerDialogFragment();
        dateDialog = new DatePickerDialogFragment();

        dateDialog.setListener(this);
        timeDialog.setListener(this);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered eventTypes; selecting a type records its id
                // for validation and shows or hides the place row to match the type.
                eventForm.setIdEventType(eventTypes.get(position).getId());
                selectedEventType = eventTypes.get(position);
                if (!selectedEventType.getSupportPlace()) {
                    placeLayout.setVisibility(View.GONE);
                } else {
                    placeLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        initialTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeDialog.setInitial(true);
                showDialogFragment(timeDialog);
            }
        });

        finalTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeDialog.setInitial(false);
                showDialogFragment(timeDialog);
            }
        });


        initialDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.setInitial(true);
                showDialogFragment(dateDialog);
            }
        });

        finalDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.setInitial(false);
                showDialogFragment(dateDialog);
            }
        });

        // By the time the click listener runs the switch has already toggled, so isChecked gives
        // the new state.
        allDaySwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setAllDayMode(allDaySwitch.isChecked());
            }
        });

        allDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label button flips the switch itself; setChecked does not trigger the click
                // listener, so setAllDayMode is called here directly.
                allDaySwitch.setChecked(!allDaySwitch.isChecked());

                setAllDayMode(allDaySwitch.isChecked());
            }
        });

        // Defaults: both dates are today, the start time is now, and the end time comes from
        // formatFinalTime.
        Calendar calendar = Calendar.getInstance();

        currentDate = new Date(calendar.getTimeInMillis());

        initialDateButton.setText(DateUtils.formatDisplayDate(currentDate, this));
        finalDateButton.setText(DateUtils.formatDisplayDate(currentDate, this));

        initialTimeButton.setText(DateUtils.formatTime(currentDate));
        finalTimeButton.setText(DateUtils.formatFinalTime(currentDate));

        initialDate = DateUtils.formatDate(currentDate);
        finalDate = DateUtils.formatDate(currentDate);
        initialTime = DateUtils.formatTime(currentDate);
        finalTime = DateUtils.formatFinalTime(currentDate);

        // In create mode the place row stays hidden until a type that supports a place is
        // selected.
        if (!selectedEventType.getSupportPlace()) {
            placeLayout.setVisibility(View.GONE);
        }

        // Edit mode fills the fields from the original event and hides the spinner, because saving
        // reuses the original type.
        if (originalEvent != null) {
            titleText.setText(getResources().getString(R.string.add_event_edit_event));
            titleEdit.setText(originalEvent.getTitle());
            descriptionEdit.setText(originalEvent.getDescription());
            typeSpinner.setVisibility(View.GONE);
            placeEdit.setText(originalEvent.getPlace());
            allDaySwitch.setChecked(originalEvent.isAllDay());
            initialDateButton.setText(DateUtils.formatDisplayDate(originalEvent.getInitialDate(), this));
            initialDate = DateUtils.formatDate(originalEvent.getInitialDate());
            initialTimeButton.setText(DateUtils.formatTime(originalEvent.getInitialDate()));
            initialTime = DateUtils.formatTime(originalEvent.getInitialDate());
            // With no end date, the end date falls back to the start date and the end time keeps
            // its default based on the current moment.
            if (originalEvent.getFinalDate() != null) {
                finalDateButton.setText(DateUtils.formatDisplayDate(originalEvent.getFinalDate(), this));
                finalDate = DateUtils.formatDate(originalEvent.getFinalDate());
                finalTimeButton.setText(DateUtils.formatTime(originalEvent.getFinalDate()));
                finalTime = DateUtils.formatTime(originalEvent.getFinalDate());
            } else {
                finalDateButton.setText(DateUtils.formatDisplayDate(originalEvent.getInitialDate(), this));
                finalDate = DateUtils.formatDate(originalEvent.getInitialDate());
            }

            // The row is shown first and then hidden if the type is known and has no place
            // support; if the types are still loading, onEventTypesLoaded runs the same check
            // later.
            placeLayout.setVisibility(View.VISIBLE);
            if (eventTypes != null) {

                for (EventType eventType : eventTypes) {
                    if (eventType.getId().equals(originalEvent.getIdEventType())
                            && !eventType.getSupportPlace()) {
                        placeLayout.setVisibility(View.GONE);
                    }
                }
            }
            // Runs after the dates are set, so an all-day event gets the edited start date copied
            // to the end and the fixed 00:00 and 23:59 times.
            setAllDayMode(originalEvent.isAllDay());

            // This id identifies the event in the remote update and delete requests.
            eventForm.setId(originalEvent.getId());

            if (!AppUtils.isConnected(this) && originalEvent == null) {
                deleteShadow.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteShadow.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                // Deleting asks for confirmation; confirming refreshes the form and calls
                // deleteEvent, and cancelling does nothing.
                deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showConfirmDialog(R.string.add_event_delete_question, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fillEventForm();
                                deleteEvent();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with attachView(this) in onResume, so the presenter holds this view only while it
        // is resumed.
        presenter.attachView(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.attachView(this);

        // Types are requested only while eventTypes is null, so they load once per screen unless
        // an earlier load returned nothing.
        if (eventTypes == null) {
            presenter.loadResources(getLoggedUser(), false);
        }
    }

    public void setupTypeAdapter() {
        eventTypeAdapter = new EventTypeAdapter(this, eventTypes);
        typeSpinner.setAdapter(eventTypeAdapter);
    }

    /**
     * Reached from the save handler in create mode and for events stored only on the device.
     */
    public void saveNewEvent() {
        if (originalEvent != null && (originalEvent.getStatus().matches("4")
                || originalEvent.getStatus().matches("5"))) {
            // A device-only event being saved while the device is connected is not saved at all;
            // an error is shown and the screen closes.
            if (AppUtils.isConnected(this)) {
                showMessage(getResources().getString(R.string.error));
                onBackPressed();
                return;
            }
        }

        newEvent.setAllDay(allDaySwitch.isChecked());
        newEvent.setDescription(eventForm.getDescription());
        newEvent.setTitle(eventForm.getTitle());
        // New local events get status "4"; an edited local event has its old copy deleted, keeps
        // its id, type and color, and switches to status "5".
        newEvent.setStatus("4");
        newEvent.setPlace(eventForm.getPlace());

        if (originalEvent != null) {
            newEvent.setIdEventType(originalEvent.getIdEventType());
            newEvent.setColor(originalEvent.getColor());
            newEvent.setId(originalEvent.getId());
            eventRepository.deleteLocalEvent(this, getLoggedUser(), originalEvent);
            newEvent.setStatus("5");
        } else {
            newEvent.setIdEventType(selectedEventType.getId());
            newEvent.setColor(selectedEventType.getColor());

            try {
                // The creation time in milliseconds is narrowed to int, so only its low 32 bits
                // become the id.
                newEvent.setId((int) currentDate.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        eventRepository.saveLocalEvent(this, getLoggedUser(), newEvent);
        // requestSync runs after every local write, for both new and edited events.
        requestSync();

        // Edits return the updated event to the caller; new events simply close the screen.
        if (originalEvent != null) {
            showMessage(getResources().getString(R.string.add_event_edit_success));
            finishWithEvent(newEvent);
        } else {
            showMessage(getResources().getString(R.string.add_event_save_success));
            onBackPressed();
        }
    }

    /**
     * Used only in edit mode for events whose status is not "4" or "5"; newEvent keeps the
     * original's id, type, color and status and takes the edited fields.
     */
    public void saveEventRemotely() {
        newEvent.setIdEventType(originalEvent.getIdEventType());
        newEvent.setAllDay(allDaySwitch.isChecked());
        newEvent.setDescription(eventForm.getDescription());
        newEvent.setTitle(eventForm.getTitle());
        newEvent.setColor(originalEvent.getColor());
        newEvent.setId(originalEvent.getId());
        newEvent.setStatus(originalEvent.getStatus());
        newEvent.setPlace(eventForm.getPlace());

        // Offline edits of these events are refused rather than queued, as the else branch shows.
        if (AppUtils.isConnected(this)) {
            // Back and save stay disabled until one of the two listeners below enables them again.
            backButton.setEnabled(false);
            saveButton.setEnabled(false);
            showProgressDialog(new ProgressDialogFragment());

            try {
                // The local copy is updated before the request, and a failure here is only
                // printed, so the remote update still goes ahead.
                eventRepository.updateLocalEvent(this, getLoggedUser(), newEvent);

            } catch (Exception e) {
                e.printStackTrace();
            }

            eventRepository.updateEvent(getLoggedUser().getToken(), eventForm, new Response.Listener<Event>() {
                @Override
                public void onResponse(Event response) {
                    dismissDialogByTag("DIALOG_MESSAGE");
                    backButton.setEnabled(true);
                    saveButton.setEnabled(true);
                    showMessage(getResources().getString(R.string.add_event_edit_success));
                    // The caller receives the event the server returned, not the local newEvent.
                    finishWithEvent(response);
                }
            }, new ExceptionListener() {
                @Override
                public void onExceptionResponse(Exception error) {
                    backButton.setEnabled(true);
                    saveButton.setEnabled(true);
                    dismissDialogByTag("DIALOG_MESSAGE");
                    // Errors that are not AppException close the progress dialog without showing a
                    // message.
                    if (error instanceof AppException) {
                        showMessage(((AppException) error).getUserMessage(AddEventActivity.this));
                    }
                }
            });
        } else {
            showMessage(getResources().getString(R.string.add_event_no_conexion_edit));
        }
    }

    /**
     * Device-only events are deleted from the local store and saved again with status "3"; other
     * events need a connection and are deleted remotely through the id in eventForm.
     */
    public void deleteEvent() {
        if (originalEvent != null && (originalEvent.getStatus().matches("4") ||
                originalEvent.getStatus().matches("5"))) {

            eventRepository.deleteLocalEvent(this, getLoggedUser(), originalEvent);
            originalEvent.setStatus("3");
            eventRepository.saveLocalEvent(this, getLoggedUser(), originalEvent);
            showMessage(getResources().getString(R.string.add_event_delete_success));
            onBackPressed();
        } else if (AppUtils.isConnected(this)) {
            backButton.setEnabled(false);
            deleteButton.setEnabled(false);
            showProgressDialog(new ProgressDialogFragment());
            // Back and delete stay disabled until the response or error listener runs.
            eventRepository.deleteEvent(getLoggedUser().getToken(), eventForm, new Response.Listener<Event>() {

                @Override
                public void onResponse(Event response) {
                    backButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    dismissDialogByTag("DIALOG_MESSAGE");
                    showMessage(getResources().getString(R.string.add_event_delete_success));
                    onBackPressed();
                }
            }, new ExceptionListener() {
                @Override
                public void onExceptionResponse(Exception error) {
                    backButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                    dismissDialogByTag("DIALOG_MESSAGE");
                    if (error instanceof AppException) {
                        showMessage(((AppException) error).getUserMessage(AddEventActivity.this));
                    }
                }
            });
        } else {
            showMessage(getResources().getString(R.string.add_event_no_conexion_delete));
        }
    }

}
