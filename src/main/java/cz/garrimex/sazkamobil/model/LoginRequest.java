/*
 * Holds the username and password that Gson serializes under the annotated keys, and the
 * constructor rejects null for either. Two requests are equal when both fields match, and hashCode
 * combines the same two fields, so equal requests hash alike.
 */
package cz.garrimex.sazkamobil.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class LoginRequest {
  @SerializedName("username") private final String username;
  @SerializedName("password") private final String password;
  public LoginRequest(String username, String password) {
    Intrinsics.checkNotNullParameter(username, "username");
    Intrinsics.checkNotNullParameter(password, "password");
    this.username = username;
    this.password = password;
  }
  public final String getPassword() {
    return this.password;
  }

  public final String getUsername() {
    return this.username;
  }

  @Override
  public boolean equals(Object other) {
    if(this == other) {
      return true;
    } else if(!(other instanceof LoginRequest)) {
      return false;
    } else {
      LoginRequest request = (LoginRequest)other;
      if(!Intrinsics.areEqual(this.username, request.username)) {
        return false;
      } else if(!Intrinsics.areEqual(this.password, request.password)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public int hashCode() {
    // No null guards are needed because the constructor forbids nulls; e.g. field hashes 2 and 5
    // give 2*31+5 = 67.
    return this.username.hashCode() * 31 + this.password.hashCode();
  }

  @Override
  public String toString() {
    return "LoginRequest(username=" + this.username + ", password=" + this.password + ")";
  }
}
