// Stand-in for compose.icons.FeatherIcons of the Compose Icons "feather" pack (not served by the
// registry). Own code: the object the pack's icons hang on as extension properties.
package compose.icons

object FeatherIcons
