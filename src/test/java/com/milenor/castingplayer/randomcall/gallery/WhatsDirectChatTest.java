package com.milenor.castingplayer.randomcall.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhatsDirectChatTest {

    @Test
    public void sendOpensWhatsAppWithEncodedMessageAndFullNumberAndClearEmptiesMessage() {
        Activity chat = openChat();
        ((CountryCodePicker) chat.findViewById(R.id.ccp)).setCountryForNameCode("DE");
        ((EditText) chat.findViewById(R.id.caller_number)).setText("15123456789");
        EditText message = chat.findViewById(R.id.caller_message);
        message.setText("hi there & you");
        chat.findViewById(R.id.send_chat).performClick();
        // Germany's dialing code 49 is put before 15123456789, giving 4915123456789. The message
        // is form-encoded: spaces become + and & becomes %26.
        assertEquals("whatsapp://send/?text=hi+there+%26+you&phone=4915123456789",
                shadowOf(chat).getNextStartedActivity().getDataString());
        chat.findViewById(R.id.clearmessage).performClick();
        assertEquals("", message.getText().toString());
    }

    @Test
    public void emptyNumberAsksForOneAndOpensNothing() {
        Activity chat = openChat();
        ((EditText) chat.findViewById(R.id.caller_message)).setText("hi");
        chat.findViewById(R.id.send_chat).performClick();
        // The error is set on the number field, and no intent is recorded.
        assertEquals("Please Enter Phone Number", ((EditText) chat.findViewById(R.id.caller_number)).getError().toString());
        assertNull(shadowOf(chat).getNextStartedActivity());
    }

    @Test
    public void sendWithoutWhatsAppSaysSoInsteadOfCrashing() {
        Activity chat = openChat();
        shadowOf(chat.getApplication()).checkActivities(true);
        ((EditText) chat.findViewById(R.id.caller_number)).setText("15123456789");
        chat.findViewById(R.id.send_chat).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    private static Activity openChat() {
        // The chat screen is reached the way a user reaches it: from MainActivity through the
        // wpdirect button.
        Activity main = AppRunner.start(MainActivity.class.getName(), new Intent());
        main.findViewById(R.id.wpdirect).performClick();
        return AppRunner.next(main);
    }
}
