/*
 * Declares a class with no fields or members, carrying no data.
 */
package evmetra.forgetthewordpen.model

class EmptyModel
