package com.callevik.android.ui.Contacts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/** A contact card shared in a chat (the chat text holds a JSON list of these). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SharedContact {

    private String firstName;

    private String lastName;

    private ArrayList<Entry> phoneNumbers = new ArrayList<>();

    private ArrayList<Entry> emails = new ArrayList<>();

    private ArrayList<Address> addresses = new ArrayList<>();

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public ArrayList<Entry> getPhoneNumbers() {
        return phoneNumbers;
    }

    public ArrayList<Entry> getEmails() {
        return emails;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    /** A phone number or e-mail address with its kind (as ContactsContract's TYPE column). */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Entry {

        private String type;

        private String value;

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }

    /** A postal address with its kind. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Address {

        private String type;

        private String street;

        private String city;

        private String region;

        private String country;

        public String getType() {
            return type;
        }

        public String getStreet() {
            return street;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getCountry() {
            return country;
        }
    }
}
