/*
 * Holds the name and age of one extra person or child on a hotel booking.
 */
package com.app.ezeepay.model;

/**
 * A person or child added to a hotel booking.
 */
public class AddPersonChildBean {

    private String FirstName;
    private String LastName;
    private String Age;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        this.FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        this.LastName = lastName;
    }

    /**
     * Age can only be set here. The class has no getter for it.
     */
    public void setAge(String age) {
        this.Age = age;
    }
}
