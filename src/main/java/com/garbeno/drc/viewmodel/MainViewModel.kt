/*
 * Holds the state of a room controller screen and turns hub messages and user actions into that
 * state and into commands. Stored preferences are exposed as StateFlows and mirrored into
 * AppRepository. Hub messages arrive in two ways: on a private Pusher channel, or as typed flows
 * on MessageServiceImpl. Handlers here write them into private MutableStateFlows, which the UI
 * reads through read-only views. Mute and volume actions only send a command through
 * appRepository.commandRepository in viewModelScope; the mute and volume flags change when a hub
 * handler here stores new values. Dial-out, screenshare, meeting-info, calendar-event and
 * participant changes all end in updateMeetingName, so meetingTitle is recomputed from them.
 */
package com.garbeno.drc.viewmodel

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbeno.drc.R
import com.garbeno.drc.message.MessageServiceImpl
import com.garbeno.drc.model.PairingRequestParams
import com.garbeno.drc.model.PusherMessage
import com.garbeno.drc.model.PusherMessageData
import com.garbeno.drc.pusher.PusherClient
import com.garbeno.drc.repository.AppRepository
import com.garbeno.drc.state.ControllerState
import com.garbeno.drc.state.StateManager
import com.garbeno.room.common.utils.DateTimeUtil
import com.garbeno.room.common.utils.Util.eagerlyStateIn
import com.garbeno.room.controller.core.datastore.PrefsDataStoreImpl
import com.garbeno.room.controller.core.model.CalendarEventsResponse
import com.garbeno.room.controller.core.model.CalendarResponse
import com.garbeno.room.controller.core.model.HubActiveMeetingMessage
import com.garbeno.room.controller.core.model.HubCalendarEvent
import com.garbeno.room.controller.core.model.HubCalendarUpdateMessage
import com.garbeno.room.controller.core.model.HubDeviceModeStateMessage
import com.garbeno.room.controller.core.model.HubMeetingLayoutMessage
import com.garbeno.room.controller.core.model.HubParticipant
import com.garbeno.room.controller.core.model.HubParticipantsUpdateMessage
import com.garbeno.room.controller.core.model.HubSipDialoutMessage
import com.garbeno.room.controller.core.model.HubWaitingClient
import com.garbeno.room.controller.core.model.MeetingInfo
import com.garbeno.room.controller.core.model.MessageCommand
import com.garbeno.room.controller.core.model.UpswitchedParticipants
import com.garbeno.room.controller.core.model.isMe
import com.garbeno.room.controller.core.ui.States
import com.garbeno.room.controller.core.ui.composables.ProfilePicture
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URL
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Hilt builds this with the constructor dependencies. pusherClient is field-injected after the
 * constructor has run, so the init block never reads it. Only subscribe, unpair and adminUnpair
 * use it.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    private val prefsDataStoreImpl: PrefsDataStoreImpl,
    private val messageService: MessageServiceImpl,
    internal val stateManager: StateManager,
    private val resources: Resources,
    @ApplicationContext val applicationContext: Context,
    // A constructor parameter, so it is set before init's collectors can write to it.
    val appRepository: AppRepository,
) : ViewModel() {

    companion object {
        private const val TAG = "MainViewModel"
        /**
         * Window before an event's start in which parseCalendarEvents already marks the event
         * active; it is compared in whole seconds.
         */
        val FUTURE_MEETING_BUFFER_TIME = 10.minutes
        /**
         * Largest number of events parseCalendarEvents keeps; it stops scanning once this many
         * have passed its filter.
         */
        const val CALENDAR_EVENTS_LIMIT = 4
        /**
         * Step, in the units of systemVolume, that updateVolume adds or subtracts per press.
         */
        const val SYSTEM_VOLUME_DELTA = 5
        /**
         * Shared decoder for channel payloads and stored calendar events. ignoreUnknownKeys lets
         * payloads carry fields the model classes lack without failing the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }

    /**
     * Case-sensitive comparison of the device manufacturer with a fixed string, taken once when
     * the object is built.
     */
    val isPoly: Boolean = Build.MANUFACTURER.equals("Poly")

    /**
     * Fixed text shown as the app version; it is a literal, not read from the build.
     */
    val versionName: String = "v1.039.0-0-g63f0d54"

    @Inject
    lateinit var pusherClient: PusherClient

    /**
     * Each eagerlyStateIn property turns a preference flow into a StateFlow tied to
     * viewModelScope, so the UI and the handlers here can always read .value.
     */
    val backgroundImageUrl: StateFlow<String> =
        prefsDataStoreImpl.backgroundImageUrl.eagerlyStateIn(viewModelScope, "")

    /**
     * Defaults to the US region code from Locale.
     */
    val dialoutDidCountryCode: StateFlow<String> = prefsDataStoreImpl.dialoutDidCountryCode.eagerlyStateIn(viewModelScope, Locale.US.country)

    /**
     * Calendar list shown on Home. parseCalendarEvents writes it from stored events, and
     * onCalendarEventsUpdate writes it directly from hub calendar messages; whichever runs last
     * wins.
     */
    private val _calendarEvents = MutableStateFlow<ImmutableList<HubCalendarEvent>>(persistentListOf())
    val calendarEvents: StateFlow<ImmutableList<HubCalendarEvent>> =
        _calendarEvents.asStateFlow()

    /**
     * Raw JSON list of calendar events as stored. Its collector in init reparses it into
     * calendarEvents on every change.
     */
    val calendarEventsString: StateFlow<String> =
        prefsDataStoreImpl.calendarEvents.eagerlyStateIn(viewModelScope, "")

    val deviceInfoDisplayName: StateFlow<String> =
        prefsDataStoreImpl.displayName.eagerlyStateIn(viewModelScope, "")

    val deviceInfoDisplayUrl: StateFlow<String> =
        prefsDataStoreImpl.displayUrl.eagerlyStateIn(viewModelScope, "")

    /**
     * Same manufacturer check as isPoly. It is typed as a read-only StateFlow, so it stays fixed
     * for the life of the ViewModel.
     */
    val isDeviceModeEnabled: StateFlow<Boolean> = MutableStateFlow(Build.MANUFACTURER.equals("Poly"))

    val isDialoutEnabled: StateFlow<Boolean> =
        prefsDataStoreImpl.isDialoutEnabled.eagerlyStateIn(viewModelScope, true)

    /**
     * Whether the current meeting was entered by dial-in. onJoinMeeting clears it and onDialIn
     * sets it; endMeeting and muteAudio read it to choose the command form.
     */
    val isDialIn: StateFlow<Boolean> = prefsDataStoreImpl.isDialIn.eagerlyStateIn(viewModelScope, false)

    val isCalendarEnabled: StateFlow<Boolean> = prefsDataStoreImpl.isCalendarEnabled.eagerlyStateIn(viewModelScope, true)

    val serialNumber: StateFlow<String> =
        prefsDataStoreImpl.serialNumber.eagerlyStateIn(viewModelScope, "")

    /**
     * init mirrors this into appRepository, so requests there use the latest stored token.
     * isPaired reads the same preference directly instead.
     */
    val accessToken: StateFlow<String> =
        prefsDataStoreImpl.accessToken.eagerlyStateIn(viewModelScope, "")

    val refreshToken: StateFlow<String> =
        prefsDataStoreImpl.refreshToken.eagerlyStateIn(viewModelScope, "")

    val controllerId: StateFlow<String> =
        prefsDataStoreImpl.controllerId.eagerlyStateIn(viewModelScope, "")

    /**
     * Channel that subscribe joins and that unpair and adminUnpair leave; the id is read at the
     * moment of each call.
     */
    val pusherChannelId: StateFlow<String> =
        prefsDataStoreImpl.pusherChannelId.eagerlyStateIn(viewModelScope, "")

    val isAudioMuted = prefsDataStoreImpl.isAudioMuted.eagerlyStateIn(viewModelScope, false)
    val isVideoMuted = prefsDataStoreImpl.isVideoMuted.eagerlyStateIn(viewModelScope, false)
    val isCameraTrackingModeEnabled = prefsDataStoreImpl.isCameraTrackingEnabled.eagerlyStateIn(viewModelScope, false)
    /**
     * Upper bound that updateVolume checks before raising the level.
     */
    val maxSystemVolume = prefsDataStoreImpl.maxSystemVolume.eagerlyStateIn(viewModelScope, 100)
    /**
     * Room volume as last stored by a hub handler; updateVolume reads it but never writes it.
     */
    val systemVolume = prefsDataStoreImpl.systemVolume.eagerlyStateIn(viewModelScope, 50)

    /**
     * Layout highlighted in the UI; both updateMeetingLayout overloads end by writing here.
     */
    private val _selectedMeetingLayout =
        MutableStateFlow(States.MeetingLayout.DYNAMIC)
    val selectedMeetingLayout: StateFlow<States.MeetingLayout> = _selectedMeetingLayout

    /**
     * True only when the hub allows extra layouts and this device is not sharing its screen; see
     * onShowAdditionalLayouts.
     */
    private val _isAdditionalLayoutsAvailable =
        MutableStateFlow(false)
    val isAdditionalLayoutsAvailable: StateFlow<Boolean> = _isAdditionalLayoutsAvailable

    /**
     * Replaced as a whole by each non-null waiting-room message.
     */
    private val _waitingClients =
        MutableStateFlow<List<HubWaitingClient>> (listOf())
    val waitingClients: StateFlow<List<HubWaitingClient>> = _waitingClients

    /**
     * Last meeting info from an active-meeting message; a message without meeting info leaves it
     * unchanged.
     */
    private val _meetingInfo: MutableStateFlow<MeetingInfo?> = MutableStateFlow(null)
    val meetingInfo: StateFlow<MeetingInfo?> = _meetingInfo

    /**
     * Calendar event the user last joined or dialed into; updateMeetingName uses it as a title
     * fallback.
     */
    private val _calendarEvent: MutableStateFlow<HubCalendarEvent?> = MutableStateFlow(null)
    val calendarEvent: StateFlow<HubCalendarEvent?> = _calendarEvent

    private val _isMeetingModerated = MutableStateFlow(false)
    val isMeetingModerated: StateFlow<Boolean> = _isMeetingModerated

    private val _isMeetingLive = MutableStateFlow(true)
    val isMeetingLive: StateFlow<Boolean> = _isMeetingLive

    private val _moderatedMeetingUserRole = MutableStateFlow("LISTENER")
    val moderatedMeetingUserRole: StateFlow<String> = _moderatedMeetingUserRole

    private val _mmRoleTransitionPending = MutableStateFlow(false)
    val mmRoleTransitionPending: StateFlow<Boolean> = _mmRoleTransitionPending

    /**
     * Title shown in the meeting header; only updateMeetingName writes it.
     */
    private val _meetingTitle = MutableStateFlow("")
    val meetingTitle = _meetingTitle.asStateFlow()

    /**
     * Starts at the time of construction and is replaced when a meeting message carries a start
     * time.
     */
    private val _meetingStartTime = MutableStateFlow(
        DateTimeUtil.getLocalTime(Instant.now().epochSecond)
    )
    val meetingStartTime = _meetingStartTime.asStateFlow()

    /**
     * updateDialoutState sets this for any state other than ENDED; within this class only
     * setIsDialout clears it.
     */
    private val _isDialout: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isDialout: StateFlow<Boolean> = _isDialout

    private val _dialoutCallId: MutableStateFlow<String> = MutableStateFlow("")
    val dialoutCallId: StateFlow<String> = _dialoutCallId

    private val _dialoutPhoneNumber: MutableStateFlow<String> = MutableStateFlow("")
    val dialoutPhoneNumber: StateFlow<String> = _dialoutPhoneNumber

    private val _dialoutCallState: MutableStateFlow<States.DialoutCallStates> =
        MutableStateFlow(States.DialoutCallStates.IDLE)
    val dialoutCallState: StateFlow<States.DialoutCallStates> = _dialoutCallState

    /**
     * Hub-supplied start of the dial-out call timer; stays null until a dial-out message carries
     * one.
     */
    private val _dialoutCallTimerStartTime: MutableStateFlow<Long?> = MutableStateFlow(null)
    val dialoutCallTimerStartTime: StateFlow<Long?> = _dialoutCallTimerStartTime

    private val _isLocalScreenshare: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isLocalScreenshare: StateFlow<Boolean> = _isLocalScreenshare

    /**
     * Empty when the hub sends no presenter name; updateMeetingName then uses the plain
     * screenshare title.
     */
    private val _presenterDisplayName: MutableStateFlow<String> = MutableStateFlow("")
    val presenterDisplayName: StateFlow<String> = _presenterDisplayName

    /**
     * Full participant list as last received, including participants upswitched to a room device.
     */
    private val _participants = MutableStateFlow<List<HubParticipant>>(listOf())
    val participants: StateFlow<List<HubParticipant>> = _participants

    /**
     * Participants left after removing upswitched ones; each room device in it carries its
     * upswitched people.
     */
    private val _nestedParticipants = MutableStateFlow<List<HubParticipant>>(arrayListOf())
    val nestedParticipants: StateFlow<List<HubParticipant>> = _nestedParticipants

    /**
     * Counts every received participant, upswitched ones included.
     */
    private val _participantsCount = MutableStateFlow(0)
    val participantsCount = _participantsCount.asStateFlow()

    private val _applyHeaderVariant = MutableStateFlow(false)
    val applyHeaderVariant = _applyHeaderVariant.asStateFlow()

    private val _isRemoteMuteAllowed = MutableStateFlow(true)
    val isRemoteMuteAllowed = _isRemoteMuteAllowed.asStateFlow()

    /**
     * This device's own participant id from the hub, empty when none is given. It is used to find
     * the local participant and to leave that participant out of the default title.
     */
    private val _participantId = MutableStateFlow("")
    val participantId = _participantId.asStateFlow()

    /**
     * Entry whose id matches participantId. It is null when no entry matches or the id is blank.
     */
    private val _localParticipant = MutableStateFlow<HubParticipant?>(null)
    val localParticipant = _localParticipant.asStateFlow()

    private val _isParticipantPanelVisible = MutableStateFlow(false)
    val isParticipantPanelVisible = _isParticipantPanelVisible.asStateFlow()

    /**
     * Holds a base time on the elapsedRealtime clock, not an elapsed count. startElapsedTimer
     * replaces it only when the timer is stopped.
     */
    private val _elapsedTime = MutableStateFlow(
        SystemClock.elapsedRealtime().milliseconds
    )
    val elapsedTime: StateFlow<Duration> = _elapsedTime

    private val _isElapsedTimerRunning = MutableStateFlow(false)
    val isElapsedTimerRunning = _isElapsedTimerRunning.asStateFlow()

    private val _showVolumeIndicator = MutableStateFlow(false)
    val showVolumeIndicator = _showVolumeIndicator.asStateFlow()

    private val _dialoutCallStateTitle = MutableStateFlow("")
    val dialoutCallStateTitle = _dialoutCallStateTitle.asStateFlow()

    private val _showCameraControlLayoutDialog = MutableStateFlow(false)
    val showCameraControlLayoutDialog = _showCameraControlLayoutDialog.asStateFlow()

    private val _showMeetingLayoutsDialog = MutableStateFlow(false)
    val showMeetingLayoutsDialog = _showMeetingLayoutsDialog.asStateFlow()

    private val _isInDeviceMode = MutableStateFlow(false)
    val isInDeviceMode = _isInDeviceMode.asStateFlow()

    private val _showDialerDialog = MutableStateFlow(false)
    val showDialerDialog = _showDialerDialog.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _isShowPairingFailedMessage = MutableStateFlow(false)
    val isShowPairingFailedMessage = _isShowPairingFailedMessage.asStateFlow()

    /**
     * Pairing code typed by the user; pair sends it and clears it only on success.
     */
    private val _passcode = MutableStateFlow("")
    val passcode = _passcode.asStateFlow()

    /**
     * The single listener passed to subscribeToChannel. It is created during construction, before
     * the init block runs.
     */
    private val privateChannelEventListener = object : PrivateChannelEventListener {

        // The event data is JSON holding a data string, which is itself JSON whose message field
        // is turned into text. That text is routed by a substring match on command names. Calendar
        // events are re-encoded and stored. A participants update only triggers fetchParticipants.
        // Anything else goes to messageService.onNewMessage. Any decode or dispatch failure is
        // caught, logged at debug level, and the event is dropped.
        override fun onEvent(event: PusherEvent) {
            Log.d(TAG, "Pusher message received. event: $event")

            try {
                val message = json.decodeFromString<PusherMessage>(event.data)
                val messageData = message.data
                val messageContent = json.decodeFromString<PusherMessageData>(messageData).message.toString()
                // Calendar is checked first, so a message whose text contains both command names
                // is handled as calendar events.
                if (messageContent.contains(MessageCommand.CALENDAR_EVENTS.command)) {
                    val calendarEvents = json.decodeFromString<CalendarResponse>(messageContent).calendarEvents
                    // Stored rather than parsed here: the collector on calendarEventsString in
                    // init turns the change into calendarEvents.
                    val encodedCalendarEvents = json.encodeToString(calendarEvents)
                    prefsDataStoreImpl.setCalendarEvents(encodedCalendarEvents)
                } else if (messageContent.contains(MessageCommand.HUB_PARTICIPANTS_UPDATE.command)) {
                    fetchParticipants()
                } else {
                    messageService.onNewMessage(messageContent)
                }
            } catch (exception: Exception) {
                Log.d(TAG, "Parsing pusher message failed. ${Log.getStackTraceString(exception)}")
            }
        }

        override fun onSubscriptionSucceeded(channelName: String) {
            Log.d(TAG, "Subscribing to the `$channelName` pusher channel succeeded.")
        }

        override fun onAuthenticationFailure(message: String, e: Exception) {
            Log.e(TAG, "Authenticating the pusher channel failed. message $message exception: $e")
        }
    }

    /**
     * Placed after every property because Kotlin runs initializers in order, and init() reads
     * flows declared above.
     */
    init {
        init()
    }

    /**
     * Replaces the whole list with the hub's list, without the time filter or limit that
     * parseCalendarEvents applies.
     */
    fun onCalendarEventsUpdate(hubCalendarUpdateMessage: HubCalendarUpdateMessage) {
        _calendarEvents.value = hubCalendarUpdateMessage.params.toImmutableList()
    }

    /**
     * Starts the collectors that keep repository fields and derived state in step with preferences
     * and hub messages. It then moves to HOME if a token is already cached. Every coroutine here
     * lives in viewModelScope and ends when the ViewModel is cleared.
     */
    private fun init() {
        // Each collect runs in its own child launch because collect suspends for the life of its
        // flow; in a single coroutine only the first one would ever run.
        viewModelScope.launch {
            launch {
                with(prefsDataStoreImpl) {
                    launch {
                        accessToken.collect { token ->
                            appRepository.accessToken = token
                        }
                    }
                    launch {
                        refreshToken.collect { token ->
                            appRepository.refreshToken = token
                        }
                    }
                    launch {
                        controllerId.collect { id ->
                            appRepository.controllerId = id
                        }
                    }
                }
            }
            // The stored events (from the worker or the channel) are what Home lists.
            launch { calendarEventsString.collect { parseCalendarEvents() } }
            // devAppUrl and useUsProduction are mirrored into the repository the same way as the
            // tokens.
            launch {
                with(prefsDataStoreImpl) {
                    launch {
                        devAppUrl.collect { url ->
                            appRepository.devAppUrl = url
                        }
                    }
                    launch {
                        useUsProduction.collect { use ->
                            appRepository.useUsProduction = use
                        }
                    }
                }
            }

        }

        // Typed hub message flows from messageService. stateIn with SharingStarted.Eagerly starts
        // collecting at once in the launch's scope, so each onEach side effect runs per emission;
        // the resulting StateFlow is not kept. A null value returns early from onEach and is
        // skipped.
        viewModelScope.launch {
            with(messageService) {
                launch {
                    calendarUpdateMessage.onEach {
                        onCalendarEventsUpdate(it ?: return@onEach)
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                launch {
                    activeMeetingMessage.onEach {
                        onMeetingStateUpdate(it ?: return@onEach)
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                launch {
                    meetingLayoutUpdateMessage.onEach {
                        updateMeetingLayout(it ?: return@onEach)
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                launch {
                    participantsUpdateMessage.onEach {
                        onParticipantsUpdate(it ?: return@onEach)
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                launch {
                    dialoutMessage.onEach {
                        onDialoutMessageUpdate(it ?: return@onEach)
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                // A second collector on the same active-meeting flow; it stores the system volume
                // when the message carries one.
                launch {
                    activeMeetingMessage.onEach {
                        (it ?: return@onEach).params.systemVolume?.let { volume ->
                            prefsDataStoreImpl.setSystemVolume(volume)
                        }
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                launch {
                    deviceModeStateMessage.onEach {
                        onDeviceModeStateUpdate(it ?: return@onEach)
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
                // A null message keeps the current waiting list.
                launch {
                    waitingRoomUpdateMessage.onEach {
                        _waitingClients.value = it?.params ?: return@onEach
                    }.stateIn(this@launch, SharingStarted.Eagerly, null)
                }
            }
        }

        viewModelScope.launchMainViewModelInit(this)

        // isPaired reads only the replay cache, so this moves to HOME only if a token is already
        // cached when the ViewModel is built. The token collector above only updates appRepository
        // and never changes the controller state.
        if (isPaired()) {
            stateManager.updateState(ControllerState.HOME)
        }
    }

    /**
     * Records the event for the title, marks the meeting as not dial-in, and asks the hub to join
     * with the event's meeting key and pin. An event without a meeting key changes local state but
     * sends nothing.
     */
    fun onJoinMeeting(calEvent: HubCalendarEvent) {
        Log.d(TAG, "Calendar event `${calEvent.eventName}` clicked.")

        currentCalendarEvent(calEvent)
        prefsDataStoreImpl.setIsDialIn(false)

        calEvent.meetingKey?.let { meetingKey ->
            viewModelScope.launch {
                appRepository.commandRepository.joinMeeting(meetingKey, calEvent.meetingPin)
            }
        }
    }

    /**
     * Dial-in counterpart of onJoinMeeting: it marks dial-in and sends meetingDid and
     * meetingDidPin. Without third-party data, only local state changes.
     */
    fun onDialIn(calEvent: HubCalendarEvent) {
        Log.d(TAG, "Calendar event `${calEvent.eventName}` clicked for Dial In.")

        currentCalendarEvent(calEvent)
        prefsDataStoreImpl.setIsDialIn(true)

        calEvent.thirdPartyConferenceData?.let { thirdPartyData ->
            viewModelScope.launch {
                appRepository.commandRepository.dialIn(
                    thirdPartyData.meetingDid,
                    thirdPartyData.meetingDidPin
                )
            }
        }
    }

    /**
     * Reads isDialIn before clearing the stored flag, so leaveMeeting gets the mode the meeting
     * was entered with. The switch to HOME and the dial-out reset run after leaveMeeting returns,
     * without checking its result.
     */
    fun endMeeting() {
        val isDialIn = isDialIn.value
        prefsDataStoreImpl.setIsDialIn(false)
        viewModelScope.launch {
            appRepository.commandRepository.leaveMeeting(isDialIn)
            stateManager.updateState(ControllerState.HOME)
            setIsDialout(false)
        }
    }

    /**
     * Only asks the hub for the list; this class writes _participants only in filterParticipants.
     */
    fun fetchParticipants() {
        viewModelScope.launch {
            appRepository.commandRepository.participants()
        }
    }

    /**
     * isDialIn is captured when the method is called, so the command uses the mode current at the
     * press.
     */
    fun muteAudio(muted: Boolean) {
        val isDialIn = isDialIn.value
        viewModelScope.launch {
            appRepository.commandRepository.muteAudio(muted, isDialIn)
        }
    }

    fun muteVideo(muted: Boolean) {
        viewModelScope.launch {
            appRepository.commandRepository.muteVideo(muted)
        }
    }

    /** Sends a command that MessageHelper made; the hub answers on the channel. */
    fun command(requestBody: String) {
        viewModelScope.launch {
            appRepository.commandRepository.command(requestBody)
        }
    }

    /** The hub's device-mode state: the room's audio and volume, and whether device mode runs. */
    internal fun onDeviceModeStateUpdate(message: HubDeviceModeStateMessage) {
        // A null isInDeviceMode counts as false. The elapsed timer follows device mode, and
        // startElapsedTimer keeps its base when already running, so repeated messages do not reset
        // it.
        val params = message.params
        prefsDataStoreImpl.setIsAudioMuted(params.isAudioMuted)
        prefsDataStoreImpl.setSystemVolume(params.systemVolume)
        _isInDeviceMode.value = params.isInDeviceMode == true
        if (isInDeviceMode.value) startElapsedTimer() else stopElapsedTimer()
    }

    fun muteParticipant(participantId: String, shouldMute: Boolean) {
        viewModelScope.launch {
            appRepository.commandRepository.muteParticipant(participantId, shouldMute)
        }
    }

    /**
     * Updates the local selection first, so the UI changes before the hub command completes.
     */
    fun onSelectMeetingLayout(meetingLayout: States.MeetingLayout) {
        updateMeetingLayout(meetingLayout)
        viewModelScope.launch {
            appRepository.commandRepository.updateMeetingLayout(meetingLayout)
        }
    }

    /**
     * Asks the hub for a level one step away, sent as a fraction of 100. At the limits (1 going
     * down, maxSystemVolume going up) it only shows the volume indicator. Examples: at 50 going
     * up, 55 is sent as 0.55. At 98 going up with a max of 100, 103 is clamped to 100 and sent as
     * 1.0. At 3 going down, -2 is clamped to 1 and sent as 0.01.
     */
    fun updateVolume(isVolumeUp: Boolean) {
        if ((!isVolumeUp && systemVolume.value <= 1) || (isVolumeUp && systemVolume.value >= maxSystemVolume.value)) {
            updateShowVolumeIndicator(true)
            return
        }
        val volume = if (isVolumeUp) systemVolume.value.plus(SYSTEM_VOLUME_DELTA)
        else systemVolume.value.minus(SYSTEM_VOLUME_DELTA)

        viewModelScope.launch {
            appRepository.commandRepository.updateVolume(volume.coerceIn(1..100) / 100.0)
        }
    }

    /**
     * Copies the mute and volume values into preferences, and the meeting, screenshare,
     * remote-mute and participant-id fields into flows. A missing meetingInfo or screenshare keeps
     * the previous values, while a missing participantId becomes empty. The title is recomputed
     * last, so it sees every new value.
     */
    internal fun onMeetingStateUpdate(meeting: HubActiveMeetingMessage) {
        val params = meeting.params
        prefsDataStoreImpl.setIsAudioMuted(params.isAudioMuted)
        prefsDataStoreImpl.setIsVideoMuted(params.isVideoMuted)
        params.systemVolume?.let {
            prefsDataStoreImpl.setSystemVolume(it)
        }
        params.meetingInfo?.let { meetingInfo ->
            _meetingInfo.value = meetingInfo
            meetingInfo.startTime?.let {
                _meetingStartTime.value =
                    DateTimeUtil.getLocalTime(it)
            }
        }
        params.screenshare?.let { screenshare ->
            _isLocalScreenshare.value = screenshare.isLocalScreenshare
            _presenterDisplayName.value = screenshare.presenterDisplayName ?: ""

        }
        _isRemoteMuteAllowed.value = params.isRemoteMuteAllowed
        _participantId.value = params.participantId ?: ""

        updateMeetingName()
    }

    /**
     * The phone number is stored before the call state is applied, because updateDialoutState is
     * given _dialoutPhoneNumber.value. A message with a state but no number keeps the earlier
     * number.
     */
    internal fun onDialoutMessageUpdate(dialoutMessage: HubSipDialoutMessage) {
        val params = dialoutMessage.params

        prefsDataStoreImpl.setIsAudioMuted(params.isAudioMuted)
        prefsDataStoreImpl.setSystemVolume(params.systemVolume)

        params.callId?.let { _dialoutCallId.value = it }
        params.phoneNumber?.let { phoneNumber ->
            _dialoutPhoneNumber.value = phoneNumber

            updateMeetingName()
        }
        params.callState?.let { callState ->
            updateDialoutState(
                _dialoutPhoneNumber.value,
                States.DialoutCallStates.fromValue(callState)
            )
        }
        params.callTimerStartTime?.let {
            _dialoutCallTimerStartTime.value = it
        }
    }

    /**
     * Any state other than ENDED marks dial-out active. ENDED keeps the flag as it was, so the
     * title stays the phone number until setIsDialout(false). The state title and the meeting name
     * follow the new state.
     */
    fun updateDialoutState(number: String, callState: States.DialoutCallStates) {
        if (callState != States.DialoutCallStates.ENDED) {
            _isDialout.value = true
        }
        _dialoutPhoneNumber.value = number
        _dialoutCallState.value = callState

        updateDialoutCallStateTitle(callState)
        updateMeetingName()
    }

    /**
     * A message without a participant list leaves all participant state unchanged.
     */
    fun onParticipantsUpdate(participantsUpdateMessage: HubParticipantsUpdateMessage) {
        participantsUpdateMessage.params.participants?.let { participants ->
            filterParticipants(participants)
        }
    }

    /**
     * Splits the list into upswitched participants and the rest, attaches each room device's
     * upswitched people to it, and publishes the result. The local participant is resolved first
     * because showMuteParticipantPanel reads it, and the participant objects are changed in place.
     * Example: room device A with confRoomDeviceId d1, B upswitched to d1, and C give nested [A,
     * C], with A holding B and B's first name, and a count of 3. The default argument recomputes
     * from the current list.
     */
    fun filterParticipants(participants: List<HubParticipant> = _participants.value) {
        _localParticipant.value = participants.firstOrNull {
            it.id.isNotBlank() && it.id == participantId.value
        }

        val (upswitched, nestedHubParticipants) = participants.partition { it.upswitchedToDevice != null }

        nestedHubParticipants.forEach { participant ->
            participant.showMute = showMuteParticipantPanel(participant)
            participant.isLocalParticipant = participant.isMe(participantId.value)
            // Only room devices get an upswitched group; other participants keep whatever value
            // they already had.
            if (participant.isConfRoomDevice) {
                val upswitchedParticipants = upswitched.filter {
                    participant.confRoomDeviceId == it.upswitchedToDevice?.id
                }
                participant.upswitchedParticipants = UpswitchedParticipants(
                    participants = upswitchedParticipants,
                    shortNames = upswitchedParticipants.map { participant -> participant.displayName.split(" ").first() },
                    urlInitialPairs = upswitchedParticipants.map { participant ->
                        Pair(
                            (participant.imageUrl ?: ""),
                            participant.initials ?: ""
                        )
                    }
                )

            }
        }

        _nestedParticipants.value = nestedHubParticipants
        _participantsCount.value = participants.size
        _participants.value = participants

        updateMeetingName()
    }

    fun onDynamicLayout() {
        updateMeetingLayout(States.MeetingLayout.DYNAMIC)
    }

    fun onSpotLightLayout() {
        updateMeetingLayout(States.MeetingLayout.SPOTLIGHT)
    }

    fun onFilmStripLayout() {
        updateMeetingLayout(States.MeetingLayout.FILMSTRIP)
    }

    fun onChatLayout() {
        updateMeetingLayout(States.MeetingLayout.CHAT)
    }

    /**
     * Example: if the hub allows extra layouts while this device shares its screen, the result is
     * false; the same message without a local screenshare gives true.
     */
    fun onShowAdditionalLayouts(isAdditionalLayoutsAvailable: Boolean) {
        Log.d(TAG, "is_spotlight_available: $isAdditionalLayoutsAvailable")
        _isAdditionalLayoutsAvailable.value =
            isAdditionalLayoutsAvailable && !isLocalScreenshare.value
    }

    /**
     * Maps the hub's tvLayout id to a layout by comparing it with each entry's id. An unknown id
     * is logged and leaves the selection unchanged, although the extra-layouts flag is still
     * updated first.
     */
    private fun updateMeetingLayout(layout: HubMeetingLayoutMessage) {
        onShowAdditionalLayouts(layout.params.isAdditionalLayoutsAvailable)

        val tvLayout = layout.params.tvLayout
        when {
            tvLayout == States.MeetingLayout.DYNAMIC.id -> {
                onDynamicLayout()
            }

            tvLayout == States.MeetingLayout.SPOTLIGHT.id -> {
                onSpotLightLayout()
            }

            tvLayout == States.MeetingLayout.FILMSTRIP.id -> {
                onFilmStripLayout()
            }

            tvLayout == States.MeetingLayout.CHAT.id -> {
                onChatLayout()
            }

            else -> {
                Log.d(TAG, "Cannot update meeting layout: ${layout.params.tvLayout}")
            }
        }
    }

    /**
     * The isSelected flags live on the enum entries, so every user of States.MeetingLayout shares
     * them. Only DYNAMIC, SPOTLIGHT and FILMSTRIP get a flag here, so selecting CHAT sets all
     * three to false.
     */
    private fun updateMeetingLayout(meetingLayout: States.MeetingLayout) {
        Log.d(TAG, "Update meeting layout to $meetingLayout")

        States.MeetingLayout.DYNAMIC.isSelected =
            meetingLayout == States.MeetingLayout.DYNAMIC
        States.MeetingLayout.SPOTLIGHT.isSelected =
            meetingLayout == States.MeetingLayout.SPOTLIGHT
        States.MeetingLayout.FILMSTRIP.isSelected =
            meetingLayout == States.MeetingLayout.FILMSTRIP

        _selectedMeetingLayout.value = meetingLayout
    }


    /**
     * Null clears the event, so the title falls back to meeting info or participants.
     */
    internal fun currentCalendarEvent(event: HubCalendarEvent?) {
        _calendarEvent.value = event
        updateMeetingName()
    }

    fun setIsDialout(isDialout: Boolean) {
        _isDialout.value = isDialout
    }

    private fun updateHeaderVariant(applyVariant: Boolean) {
        _applyHeaderVariant.value = applyVariant
    }

    /**
     * Picks the header title by priority: the dial-out number, then the screenshare text, then a
     * non-blank meeting-info title, then the calendar event (a fixed text when private, otherwise
     * its name), then a name built from participants. Example: a dial-out while sharing the screen
     * shows the phone number.
     */
    private fun updateMeetingName() {
        val title = when {
            isDialout.value -> dialoutPhoneNumber.value
            isLocalScreenshare.value -> {
                if (presenterDisplayName.value.isNullOrBlank()) {
                    resources.getString(R.string.screenshare)
                } else {
                    resources.getString(
                        R.string.screenshare_with_presenter_name,
                        presenterDisplayName.value
                    )
                }
            }

            !meetingInfo.value?.title.isNullOrBlank() -> meetingInfo.value?.title.orEmpty()
            calendarEvent.value != null -> with(calendarEvent.value!!) {
                if (isPrivate) {
                    resources.getString(R.string.private_appointment)
                } else {
                    // A blank or null event name falls back to the participant-based name.
                    eventName?.ifBlank { getDefaultMeetingName() } ?: getDefaultMeetingName()
                }
            }

            else -> getDefaultMeetingName()
        }

        _meetingTitle.value = title
    }

    /**
     * Leaves out this device's own participant. With nobody else, it uses the local display name,
     * then the room path, then empty text. One other participant gives their full name; more give
     * first names joined by getShortNamesString. Both of those cases are placed in the
     * meeting_title string.
     */
    private fun getDefaultMeetingName(): String {
        val participants = nestedParticipants.value.filter { participant ->
            participant.id != participantId.value
        }

        return if (participants.isEmpty()) {
            localParticipant.value?.displayName ?: meetingInfo.value?.roomPath ?: ""
        } else {
            val participantNames = if (participants.size == 1) {
                participants.first().displayName
            } else {
                getShortNamesString(participants.map { participant -> participant.displayName.split(" ").first() })
            }
            resources.getString(R.string.meeting_title, participantNames)
        }
    }

    /**
     * First match wins. Room devices and SIP room sessions get the TV icon even when they have an
     * image, and phones get the phone icon. Otherwise the order is an image with its initials,
     * initials alone, then the default.
     */
    fun profilePicture(participant: HubParticipant): ProfilePicture {
        return when {
            participant.isConfRoomDevice || participant.isSipRoomSession -> ProfilePicture.Icon(R.drawable.ic_tv)
            participant.isPhone -> ProfilePicture.Icon(R.drawable.ic_phone)
            !participant.imageUrl.isNullOrBlank() -> ProfilePicture.Image(
                participant.imageUrl ?: "",
                participant.initials ?: ""
            )
            !participant.initials.isNullOrBlank() -> ProfilePicture.Initials(participant.initials ?: "")
            else -> ProfilePicture.Default
        }
    }

    /**
     * Joins first names for a title. Example: [Ann, Bob, Cy, Di] uses over_two_members with Ann,
     * Bob and the others plural for a count of 2. [Ann, Bob] uses two_members, one name is
     * returned as is, and an empty list gives empty text.
     */
    fun getShortNamesString(shortNames: List<String>): String {
        if (shortNames.isEmpty()) return ""

        return when (shortNames.size) {
            1 -> shortNames.first()
            2 -> resources.getString(R.string.two_members, shortNames[0], shortNames[1])
            else -> resources.getString(
                R.string.over_two_members,
                shortNames[0],
                shortNames[1],
                resources.getQuantityString(
                    R.plurals.others,
                    shortNames.size - 2,
                    shortNames.size - 2
                )
            )
        }
    }

    /**
     * IDLE shows the same text as CALLING. The when is used as an expression, so a new state will
     * not compile until it gets a branch here.
     */
    private fun updateDialoutCallStateTitle(dialoutCallState: States.DialoutCallStates) {
        _dialoutCallStateTitle.value = when (dialoutCallState) {
            States.DialoutCallStates.CALLING, States.DialoutCallStates.IDLE ->
                resources.getString(R.string.calling)
            States.DialoutCallStates.ANSWERED ->
                resources.getString(R.string.answered)
            States.DialoutCallStates.REJECTED ->
                resources.getString(R.string.rejected)
            States.DialoutCallStates.BUSY ->
                resources.getString(R.string.busy)
            States.DialoutCallStates.NO_ANSWER ->
                resources.getString(R.string.no_answer)
            States.DialoutCallStates.FAILED ->
                resources.getString(R.string.call_failed)
            States.DialoutCallStates.ENDED ->
                resources.getString(R.string.call_ended)
        }
    }

    /**
     * The header variant is tied to panel visibility.
     */
    fun updateParticipantPanelVisibility(isParticipantPanelVisible: Boolean) {
        _isParticipantPanelVisible.value = isParticipantPanelVisible
        updateHeaderVariant(isParticipantPanelVisible)
    }

    /**
     * Shown only when nothing blocks muting and something permits it. Blockers: upswitched, silent
     * mode, listener, the local user being a listener, or a SIP room session. Permitters: remote
     * mute allowed, the participant is this device, the local user is a meeting admin, or the
     * participant is already muted. Example: with remote mute off, an ordinary unmuted participant
     * is hidden unless the local user is an admin.
     */
    private fun showMuteParticipantPanel(participant: HubParticipant): Boolean {
        val isLocalListener = localParticipant.value?.isListener ?: false
        return !(participant.isUpswitched || participant.isSilentMode || participant.isListener ||
                isLocalListener || participant.isSipRoomSession) &&
                (isRemoteMuteAllowed.value || participant.isMe(participantId.value) ||
                        localParticipant.value?.isMeetingAdmin == true || participant.isMuted)
    }

    fun updateShowVolumeIndicator(showVolumeIndicator: Boolean) {
        _showVolumeIndicator.value = showVolumeIndicator
    }

    fun updateShowDialerDialog(showDialerDialog: Boolean) {
        _showDialerDialog.value = showDialerDialog
    }

    fun updateShowMeetingLayoutsDialog(showMeetingLayoutsDialog: Boolean) {
        _showMeetingLayoutsDialog.value = showMeetingLayoutsDialog
    }

    fun updateShowCameraControlLayoutDialog(showCameraControlLayoutDialog: Boolean) {
        _showCameraControlLayoutDialog.value = showCameraControlLayoutDialog
    }

    /**
     * Does nothing while running, so the first base time stays; a start after stopElapsedTimer
     * takes a new base.
     */
    internal fun startElapsedTimer(baseTime: Long = SystemClock.elapsedRealtime()) {
        if (isElapsedTimerRunning.value) return

        _elapsedTime.value = baseTime.milliseconds
        _isElapsedTimerRunning.value = true
    }

    /**
     * Only clears the running flag; elapsedTime keeps its last base.
     */
    internal fun stopElapsedTimer() = run { _isElapsedTimerRunning.value = false }

    fun updateIsLoading(isLoading: Boolean) {
        _isLoading.value = isLoading
    }

    fun updateIsShowPairingFailed(isShowPairingFailed: Boolean) {
        _isShowPairingFailedMessage.value = isShowPairingFailed
    }

    fun updatePasscode(passcode: String) {
        _passcode.value = passcode
    }

    /**
     * True when the token preference's replay cache holds a non-blank value; an empty cache counts
     * as not paired. It does not suspend, so it can run during construction.
     */
    fun isPaired(): Boolean = prefsDataStoreImpl.accessToken.replayCache.firstOrNull().isNullOrBlank().not()

    /**
     * Shows loading, clears an old failure and makes sure a serial number exists before sending
     * the passcode. The local variable carries a new serial into the request without depending on
     * when the serialNumber flow updates. A non-null pairing result counts as success: it moves to
     * HOME and clears the passcode. Otherwise the failure message shows, and loading ends either
     * way.
     */
    fun pair() {
        updateIsLoading(true)
        updateIsShowPairingFailed(false)

        var serialNumber = serialNumber.value
        if (serialNumber.isBlank()) {
            serialNumber = UUID.randomUUID().toString()
            prefsDataStoreImpl.setSerialNumber(serialNumber)
        }

        viewModelScope.launch {
            val isPaired = appRepository.pairingRepository.pair(
                PairingRequestParams(
                    _passcode.value,
                    serialNumber,
                    "{}"
                )
            ) != null
            if (isPaired) {
                stateManager.updateState(ControllerState.HOME)
                updatePasscode("")
            } else
                updateIsShowPairingFailed(true)

            updateIsLoading(false)
        }
    }

    /**
     * Moves to SETUP and leaves the channel only when the unpair request returns non-null;
     * otherwise nothing changes.
     */
    fun unpair() {
        viewModelScope.launch {
            if (appRepository.pairingRepository.unpair() != null) {
                stateManager.updateState(ControllerState.SETUP)
                pusherClient.unsubscribeFromChannel(pusherChannelId.value)
            }
        }
    }

    /**
     * Clears the stored tokens and ids locally, without a pairing request and without changing the
     * controller state here.
     */
    fun adminUnpair() {
        viewModelScope.launch {
            // Left before the channel id is removed, which would race with reading it.
            pusherClient.unsubscribeFromChannel(pusherChannelId.value)

            with(prefsDataStoreImpl) {
                removeAccessToken()
                removeRefreshToken()
                removeControllerId()
                removeConfRoomDeviceId()
                removePusherChannelId()
            }
        }
    }

    fun fetchStatus() {
        viewModelScope.launch {
            appRepository.commandRepository.fetchStatus()
        }
    }

    /**
     * Connects before subscribing and uses the channel id current at the moment of the call.
     */
    fun subscribe() {
        pusherClient.connect()
        pusherClient.subscribeToChannel(pusherChannelId.value, privateChannelEventListener)
    }

    /**
     * Rebuilds calendarEvents from the stored JSON list. A blank string returns early and keeps
     * the current list. A decode failure, including a malformed meeting URI, is logged and also
     * keeps it. Events stay in stored order, at most CALENDAR_EVENTS_LIMIT of them.
     */
    internal fun parseCalendarEvents() {
        if (calendarEventsString.value.isBlank()) return

        try {
            val calendarEventsResponse =
                json.decodeFromString<List<CalendarEventsResponse>>(calendarEventsString.value)
            val calendarEvents = arrayListOf<HubCalendarEvent>()
            var numberOfEvents = 0
            for (response in calendarEventsResponse) {
                val now = Instant.now()
                val startTime = Instant.ofEpochMilli(response.date)
                val isUpcomingMeeting = response.date > now.toEpochMilli()
                val isCurrentOrOngoingMeeting = (startTime < now) && (Instant.ofEpochMilli(response.endDate) > now)
                // Future starts that fall inside FUTURE_MEETING_BUFFER_TIME; together with ongoing
                // meetings, this decides isActive.
                val isUpcomingUntilPolicyMeeting = response.date > now.toEpochMilli() && startTime < now.plusSeconds(FUTURE_MEETING_BUFFER_TIME.inWholeSeconds)

                // Example with now at 10:00: 09:30–10:30 is ongoing and active. A 10:05 start is
                // upcoming and, being inside the 10-minute buffer, active. A 10:30 start is
                // upcoming but not active. 09:00–09:30 fails every test and is skipped. Events
                // starting after DateTimeUtil.endOfDay() are skipped too.
                if (startTime < DateTimeUtil.endOfDay() && (isCurrentOrOngoingMeeting || isUpcomingMeeting || isUpcomingUntilPolicyMeeting)) {
                    // Example: a meeting URI whose path is /room/abc or /abc gives the key abc,
                    // and a blank URI gives an empty key.
                    calendarEvents += HubCalendarEvent(
                        eventId = response.id,
                        eventName = response.title,
                        startDate = Date(response.date),
                        endDate = Date(response.endDate),
                        // Meeting key is the URI path without a leading "/room/" or "/"
                        meetingKey = if (response.conferenceData.meetingUri.isNotBlank()) URL(response.conferenceData.meetingUri)
                            .path?.replace(Regex("^(/room)?/"), "") ?: "" else "",
                        meetingPin = response.conferenceData.pin,
                        meetingName = response.title,
                        thirdPartyConferenceData = response.thirdPartyConferenceData,
                        isActive = isCurrentOrOngoingMeeting || isUpcomingUntilPolicyMeeting,
                        isPrivate = response.isPrivate
                    )
                    numberOfEvents++
                }

                // Checked after every response, so the loop stops as soon as the fourth event is
                // kept.
                if (numberOfEvents >= CALENDAR_EVENTS_LIMIT) break
            }

            _calendarEvents.value = calendarEvents.toImmutableList()
        } catch (exception: Exception) {
            Log.d(TAG, "Parsing calendar events failed. ${Log.getStackTraceString(exception)}")
        }
    }

    /**
     * Same blank check as pair, but it reads the stored value with firstOrNull, waiting for the
     * store's first emission instead of using the StateFlow's current value.
     */
    fun setSerialNumber() {
        viewModelScope.launch {
            var serialNumber = prefsDataStoreImpl.serialNumber.firstOrNull().orEmpty()
            if (serialNumber.isBlank()) {
                serialNumber = UUID.randomUUID().toString()
                prefsDataStoreImpl.setSerialNumber(serialNumber)
            }
        }
    }
}
