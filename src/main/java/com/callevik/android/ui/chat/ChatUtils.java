/*
 * Static chat helpers that keep no state. One turns a loosely typed options map into a
 * ChatSearchFilterModel. Two check whether a chat or a comment was sent by a given user. The last
 * highlights the first case-insensitive match of a search query in message text.
 */
package com.callevik.android.ui.chat;

import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;

import com.callevik.android.models.ModelChat;
import com.callevik.android.models.ModelComment;
import com.callevik.android.ui.chat.searchfilter.model.ChatSearchFilterModel;
import spans.SpannableBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ChatUtils {

  /**
   * This method is used to build chat filter model
   *
   * @param optionsMap The result filter attributes
   * @return The filter model
   */
  public static ChatSearchFilterModel buildSearchFilter( HashMap optionsMap ) {
    // Each option is read in its own try block, so a missing key or a value of the wrong type
    // leaves only that field null while the others still load. An Integer stored under "f" is one
    // such wrong type.
    ArrayList<String> postTypes = null;
    ArrayList<String> postStatus = null;
    Long fromDate = null, toDate = null;

    try {
      postTypes = (ArrayList<String>) optionsMap.get( "t" );
    } catch ( Exception e ) {
      e.printStackTrace();
    }

    try {
      postStatus = (ArrayList<String>) optionsMap.get( "s" );

    } catch ( Exception e ) {
      e.printStackTrace();
    }

    try {
      fromDate = ( Long ) optionsMap.get( "f" );

    } catch ( Exception e ) {
      e.printStackTrace();
    }

    try {
      toDate = ( Long ) optionsMap.get( "to" );

    } catch ( Exception e ) {
      e.printStackTrace();
    }


    return new ChatSearchFilterModel( postTypes, (ArrayList) postStatus, fromDate, toDate );
  }


  public static boolean isChatFromUser( ModelChat chat, UUID userId ) {
    // A chat with no sender id never counts as the user's.
    return ( chat.getFromUserId() != null && chat.getFromUserId().equals( userId ) );
  }


  public static boolean isCommentFromUser( ModelComment comment, UUID userId ) {
    return ( comment.getFromUserId() != null && comment.getFromUserId().equals( userId ) );
  }

  /**
   * This method is used to highlight query in text
   *
   * @param spannableString Spannable string
   * @param query           Query to be highlighted
   * @return Spannable string
   */
  public static CharSequence highlightMatch( SpannableString spannableString, String query ) {
    // Both newline styles become <br/> so Html.fromHtml keeps the line breaks. The search runs on
    // the resulting plain text, and the highlighted result is built from that text rather than
    // from the original spans.
    CharSequence base = null;
    CharSequence original = base = spannableString;
    base = Html.fromHtml( base.toString().replace( "\r\n", "<br/>" ).replace( "\n", "<br/>" ) ).toString();

    if ( query.isEmpty() ) {
      return spannableString;
    }

    // Only the first match is highlighted. For "Hello World" and the query "wor", indexOf is 6 and
    // end is 9, which gives "Hello ", a yellow "Wor", then "ld".
    int indexOf = base.toString().toLowerCase().indexOf( query.toLowerCase() );
    int end = indexOf + query.length();

    if ( indexOf < 0 ) {
      return original;
    }

    // Guards the substring bounds; if the match would run past the text, the original text is
    // returned without highlighting.
    if ( end > ( base.length() ) ) {
      return original;
    }

    if ( indexOf >= 0 ) {
      SpannableBuilder builder = new SpannableBuilder();
      builder.append( base.toString().substring( 0, indexOf ) )
          .startSpan( new BackgroundColorSpan( Color.YELLOW ) )
          .append( base.toString().substring( indexOf, end ) ).endSpan()
          .append( base.toString().substring( end, base.length() ) );

      return builder.build();
    }


    return original;

  }
}
