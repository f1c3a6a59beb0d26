-- Video overlay creative of the server stand-in's ad service (written for this project).
-- A Label in the lower part of the player shows the title once the video has played 1 second
-- (the host sends the play time to bjSetTime); a tap reports the click, which opens the landing page.
local ad = bannerView:getADData()
local content = ad.adContent or ""

local function field(name)
    return string.match(content, '"' .. name .. '"%s*:%s*"(.-)"') or ""
end

local frame = bannerView:getAdFrame()
local tag = Label()
tag:frame(0, frame.height - 30, frame.width, 30)
tag:text(field("title"))
tag:hidden(true)
tag:callback(function()
    bannerView:adActionLog({act = "clk", lid = ad.lid, url = field("click"), monitorUrl = field("clkTrack")})
end)
local shown = false
bannerView:adStartTimer()

function bjSetTime(t)
    if not shown and t >= 1 then
        shown = true
        tag:hidden(false)
        bannerView:adActionLog({act = "exp", lid = ad.lid, monitorUrl = field("expTrack")})
    end
end

function bjSetFrame(f)
    tag:frame(0, f.height - 30, f.width, 30)
end

function bjPauseView()
    bannerView:adStopTimer()
end

function bjResumeView()
    bannerView:adStartTimer()
end

function bjDestroy()
    bannerView:adStopTimer()
end
