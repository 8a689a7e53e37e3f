/*
 * Marker interface with no members, implemented by the Doxygen compound wrapper.
 */
package net.cyrivia.analyze.doxygen

interface IFElement {
}
