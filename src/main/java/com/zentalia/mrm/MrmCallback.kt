/*
 * Declares an empty interface with no members to implement.
 */
package com.zentalia.mrm

interface MrmCallback
