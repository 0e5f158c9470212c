/*
 * Declares an empty class.
 */
package com.torrinor.dialogs;

class Placeholder {

}
