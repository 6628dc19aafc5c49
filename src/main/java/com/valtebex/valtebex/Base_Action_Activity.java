/*
 * Adds no members; everything is inherited from Base_Activity unchanged.
 */
package com.valtebex.valtebex;

public class Base_Action_Activity extends Base_Activity {
}
