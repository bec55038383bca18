/*
 * Holds an empty nested abstract Base class declaring no members.
 */
package com.app.core

class Containers {

    abstract class Base {

    }
}
