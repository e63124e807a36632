package com.selnovo.tutan.model.rate;

/**
 * Mutable bean holding seven game-selection flags and a Frequency. The flags are primitive
 * booleans, so each reads false until its setter is called, and a deserialized object gets false
 * for any missing key. frequency is the only reference field and stays null until set. The class
 * does not link the flags and the frequency: a frequency may be stored while every flag is false.
 */
public class Lottery {
  private boolean eurojackpot;
  private boolean euromiliony;
  private boolean losy;
  private boolean garrimexBet;
  private boolean garrimexMobilSance;
  private boolean sportka;
  private boolean stastnychDeset;
  /**
   * Null until setFrequency is called; callers switching on it must check for null first.
   */
  private Frequency frequency;

  public boolean isEurojackpot() {
    return eurojackpot;
  }

  public void setEurojackpot(boolean eurojackpot) {
    this.eurojackpot = eurojackpot;
  }

  public boolean isEuromiliony() {
    return euromiliony;
  }

  public void setEuromiliony(boolean euromiliony) {
    this.euromiliony = euromiliony;
  }

  public boolean isLosy() {
    return losy;
  }

  public void setLosy(boolean losy) {
    this.losy = losy;
  }

  public boolean isGarrimexBet() {
    return garrimexBet;
  }

  public void setGarrimexBet(boolean garrimexBet) {
    this.garrimexBet = garrimexBet;
  }

  public boolean isGarrimexMobilSance() {
    return garrimexMobilSance;
  }

  public void setGarrimexMobilSance(boolean garrimexMobilSance) {
    this.garrimexMobilSance = garrimexMobilSance;
  }

  public boolean isSportka() {
    return sportka;
  }

  public void setSportka(boolean sportka) {
    this.sportka = sportka;
  }

  public boolean isStastnychDeset() {
    return stastnychDeset;
  }

  public void setStastnychDeset(boolean stastnychDeset) {
    this.stastnychDeset = stastnychDeset;
  }

  public Frequency getFrequency() {
    return frequency;
  }

  public void setFrequency(Frequency frequency) {
    this.frequency = frequency;
  }

}
