/*
 * Holds a customer's profile: home and billing addresses, name, contact email, an email-verified
 * flag and eight consent slots. Each consent slot is stored as a Consent object, not a raw
 * boolean. Setters wrap the boolean through Consent.create, replacing any earlier object. Getters
 * read the wrapped value and return false when the slot is still null, so an unset consent and a
 * refused consent look the same to callers. The JSON key for the home address is set by a Gson
 * annotation.
 */
package com.selnovo.tutan.model.personal;

import com.google.gson.annotations.SerializedName;

public class Customer {

  /**
   * Plain holder of five strings (street, two street-number fields, city and zip code); the
   * setters store whatever they are given, including null.
   */
  public static class Address {

    private String street;

    private String streetNoRed;

    private String streetNoBlue;

    private String city;

    private String zipCode;

    public String getStreet() {
      return street;
    }

    public void setStreet(String street) {
      this.street = street;
    }

    public String getStreetNoRed() {
      return streetNoRed;
    }

    public void setStreetNoRed(String streetNoRed) {
      this.streetNoRed = streetNoRed;
    }

    public String getStreetNoBlue() {
      return streetNoBlue;
    }

    public void setStreetNoBlue(String streetNoBlue) {
      this.streetNoBlue = streetNoBlue;
    }

    public String getCity() {
      return city;
    }

    public void setCity(String city) {
      this.city = city;
    }

    public String getZipCode() {
      return zipCode;
    }

    public void setZipCode(String zipCode) {
      this.zipCode = zipCode;
    }
  }
  /**
   * Starts as false, but it is boxed, so the setter can store null and callers unboxing the
   * getter's result must allow for that.
   */
  private Boolean ignoreValidation = false;

  public Boolean getIgnoreValidation() {
    return ignoreValidation;
  }

  public void setIgnoreValidation(Boolean ignoreValidation) {
    this.ignoreValidation = ignoreValidation;
  }

  /**
   * Gson reads and writes this field under the key "address", not "homeAddress"; billingAddress
   * keeps its field name as its key.
   */
  @SerializedName("address")
  private Address homeAddress;

  private Address billingAddress;
  private String firstName;

  private String lastName;

  private String contactEmail;

  /**
   * Primitive, so it is false until set.
   */
  private boolean emailIsVerified;

  /**
   * Consents
   */
  private Consent acknowledgeDataProcessing;
  private Consent profillingConsent;
  private Consent emailMktConsent;
  private Consent smsMktConsent;
  private Consent phoneMktConsent;
  private Consent samEmailMktConsent;
  private Consent samSmsMktConsent;
  private Consent samPhoneMktConsent;
  /**
   * End Consents
   */

  public Address getHomeAddress() {
    return homeAddress;
  }

  public void setHomeAddress(Address homeAddress) {
    this.homeAddress = homeAddress;
  }

  public Address getBillingAddress() {
    return billingAddress;
  }

  public void setBillingAddress(Address billingAddress) {
    this.billingAddress = billingAddress;
  }

  public String getFirstName() {
    return firstName;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public String getLastName() {
    return lastName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public String getContactEmail() {
    return contactEmail;
  }

  public void setContactEmail(String contactEmail) {
    this.contactEmail = contactEmail;
  }

  public boolean isEmailIsVerified() {
    return emailIsVerified;
  }

  public void setEmailIsVerified(boolean emailIsVerified) {
    this.emailIsVerified = emailIsVerified;
  }

  /**
   * Each call replaces the stored object with a new Consent, the same as every other consent
   * setter.
   */
  public void setConsentDataProcess(boolean value) {
    this.acknowledgeDataProcessing = Consent.create(value);
  }

  /**
   * The null check makes a never-set consent read as false; for example, a customer built without
   * emailMktConsent returns false rather than throwing.
   */
  public boolean getEmailConsent() {
    return emailMktConsent != null && emailMktConsent.value;
  }

  public void setEmailConsent(boolean value) {
    this.emailMktConsent = Consent.create(value);
  }

  public boolean getSmsConsent() {
    return smsMktConsent != null && smsMktConsent.value;
  }

  public void setSmsConsent(boolean value) {
    this.smsMktConsent = Consent.create(value);
  }

  public boolean getPhoneConsent() {
    return phoneMktConsent != null && phoneMktConsent.value;
  }

  public void setPhoneConsent(boolean value) {
    this.phoneMktConsent = Consent.create(value);
  }

  /**
   * Declared as a boxed Boolean, but the expression cannot yield null, so the result is always
   * TRUE or FALSE.
   */
  public Boolean getProfilingConsent() {
    return profillingConsent != null && profillingConsent.value;
  }

  public void setProfilingConsent(boolean value) {
    this.profillingConsent = Consent.create(value);
  }

  public boolean getSamEmailMktConsent() {
    return samEmailMktConsent != null && samEmailMktConsent.value;
  }

  public void setSamEmailMktConsent(boolean value) {
    this.samEmailMktConsent = Consent.create(value);
  }

  public boolean getSamPhoneMktConsent() {
    return samPhoneMktConsent != null && samPhoneMktConsent.value;
  }

  public void setSamPhoneMktConsent(boolean value) {
    this.samPhoneMktConsent = Consent.create(value);
  }

  public boolean getSamSmsMktConsent() {
    return samSmsMktConsent != null && samSmsMktConsent.value;
  }

  public void setSamSmsMktConsent(boolean value) {
    this.samSmsMktConsent = Consent.create(value);
  }

}
