/*
 * Layout wrapper that carries a semantics modifier and tells the owner about semantics changes
 * when it is initialized and when it detaches. Its merged configuration combines its own with the
 * nearest semantics wrapper further down the chain, which in turn merges with the one below it.
 * Hit testing adds this node and then continues into the wrapped chain using that chain's
 * coordinates.
 */
package semantics

import node.DelegatingLayoutNodeWrapper
import node.LayoutNodeWrapper

class MergedSemanticsNode(wrapped: LayoutNodeWrapper, modifier: SemanticsModifier) :
    DelegatingLayoutNodeWrapper<SemanticsModifier>(wrapped, modifier) {

    override fun onInitialize() {
        super.onInitialize()
        layoutNode.owner?.onSemanticsChange()
    }

    // This node's configuration merged with the one of the nearest semantics node below it,
    // unless this node clears the semantics of its descendants
    fun getMergedConfig(): SemanticsConfiguration {
        // Starts at the wrapped node and follows nextWrapper until the first MergedSemanticsNode,
        // so only the nearest one is merged directly.
        var next: LayoutNodeWrapper? = wrapped
        var nextSemantics: MergedSemanticsNode? = null
        while (next != null) {
            if (next is MergedSemanticsNode) {
                nextSemantics = next
                break
            }
            next = next.nextWrapper()
        }
        // With no semantics below, or when this node clears descendant semantics, the modifier's
        // own configuration object is returned rather than a copy.
        if (nextSemantics != null && !modifier.semanticsConfiguration.clearingSemantics) {
            val own = modifier.semanticsConfiguration
            // A new object keeps the modifier's configuration unchanged.
            val config = SemanticsConfiguration()
            config.mergeDescendants = own.mergeDescendants
            config.clearingSemantics = own.clearingSemantics
            config.properties.putAll(own.properties)

            val peer = nextSemantics.getMergedConfig()
            // Flags are OR-ed: true on either side stays true.
            if (peer.mergeDescendants) {
                config.mergeDescendants = true
            }
            if (peer.clearingSemantics) {
                config.clearingSemantics = true
            }
            // This node's values win; peer values only fill keys that are absent. For actions, an
            // own (null label, action A) merged with a peer ("x", B) gives ("x", A).
            for ((key, value) in peer.properties) {
                if (!config.properties.containsKey(key)) {
                    config.properties[key] = value
                } else if (value is AccessibilityAction<*>) {
                    // keep this node's label and action, fill the missing ones from the peer
                    val existing = config.properties[key] as AccessibilityAction<*>
                    config.properties[key] = AccessibilityAction(
                        existing.label ?: value.label,
                        existing.action ?: value.action
                    )
                }
            }
            return config
        } else {
            return modifier.semanticsConfiguration
        }
    }

    override fun hitTestSemantics(position: Long, list: MutableList<MergedSemanticsNode>) {
        // The node is added before its descendants, so the list runs from outer to inner.
        if (withinLayerBounds(position) && isPointerInBounds(position)) {
            list.add(this)
            val wrappedPosition = wrapped.fromParentPosition(position)
            wrapped.hitTestSemantics(wrappedPosition, list)
        }
    }

    override fun detach() {
        super.detach()
        layoutNode.owner?.onSemanticsChange()
    }

    override fun toString(): String {
        return super.toString() + " id: ${modifier.id} config: ${modifier.semanticsConfiguration}"
    }
}
